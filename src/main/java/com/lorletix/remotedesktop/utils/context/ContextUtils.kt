/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers; the extensions test for
 * one or cast it to a type.
 */
package com.lorletix.remotedesktop.utils.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {

  @JvmStatic
  fun findActivity(context: Context): Activity? {
    var current = context
    // A context that is not a wrapper ends the search with null.
    while (current is ContextWrapper) {
      if (current is Activity) {
        return current
      }

      current = current.baseContext
    }

    return null
  }

  @JvmStatic fun Context.isFromActivity() = findActivity(this) != null

  @JvmStatic inline fun <reified T : Activity> Context.findActivityOfType(): T? = findActivity(this) as T?
}
