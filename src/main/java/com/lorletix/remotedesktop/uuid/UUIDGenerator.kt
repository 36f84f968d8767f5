/*
 * Builds a random UUID string while disk reads are briefly allowed under StrictMode.
 */
package com.lorletix.remotedesktop.uuid

import android.os.StrictMode
import java.util.UUID

object UUIDGenerator {
  fun generateUUID(): String {
    val policy = StrictMode.allowThreadDiskReads()
    try {
      return UUID.randomUUID().toString()
    } finally {
      // Restores the prior policy even if generation throws.
      StrictMode.setThreadPolicy(policy)
    }
  }
}
