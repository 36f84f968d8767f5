package com.lorletix.hoststandins

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds, while the stand-ins work on their own threads. */
fun awaitOnMain(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
  val end = System.currentTimeMillis() + timeoutMs
  while (!condition()) {
    check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(10)
  }
}
