/*
 * Offers an init entry point that accepts a context and does nothing.
 */
package com.lorletix.remotedesktop.flipper

import android.content.Context

object Flipper {
  fun init(applicationContext: Context) {
    // Intentionally empty.
  }
}
