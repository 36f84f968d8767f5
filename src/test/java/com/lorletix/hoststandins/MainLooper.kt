package com.lorletix.hoststandins

import android.os.Looper
import java.util.concurrent.TimeUnit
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

/**
 * Runs the main looper, its clock following the real one, until [condition] holds (and at least
 * once), while the stand-ins work on their own threads.
 */
fun awaitInRealTime(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
  val end = System.currentTimeMillis() + timeoutMs
  var last = System.currentTimeMillis()
  do {
    check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
    // by the real time the last loop took, at least 10 ms: on a loaded machine a loop takes far longer
    val now = System.currentTimeMillis()
    shadowOf(Looper.getMainLooper()).idleFor(maxOf(10, now - last), TimeUnit.MILLISECONDS)
    last = now
    Thread.sleep(10)
  } while (!condition())
}
