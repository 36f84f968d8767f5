/*
 * Drives the keyboard reorder buffer on a virtual clock. Events that arrive in timestamp order are
 * forwarded at once. An out-of-order event makes the buffer hold every event after it until the
 * reorder window passes, then send them sorted by timestamp.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyboardEventReorderBufferTest {

  private fun key(timestamp: Long) = PCKeyboardEvent(timestamp, 0, 30)

  @Test
  fun lateKeyEventsAreHeldForTheReorderWindowThenSentInTimestampOrder() = runTest {
    val sent = mutableListOf<Long>()
    // The buffer's dispatcher shares runTest's scheduler, so advanceTimeBy below moves the
    // buffer's hold timer too.
    val buffer =
        KeyboardEventReorderBuffer(this, StandardTestDispatcher(testScheduler)) { sent += it.timestamp }

    // In sequence: forwarded at once.
    buffer.submit(key(10))
    buffer.submit(key(20))
    assertEquals(listOf(10L, 20L), sent)

    // A late event is held, and so is every event behind it, even one in order.
    buffer.submit(key(15))
    buffer.submit(key(30))
    buffer.submit(key(12))
    // runCurrent only runs work that is already due, so nothing held is released yet.
    runCurrent()
    assertEquals(listOf(10L, 20L), sent)

    // 21 ms of virtual time is enough to release 15, 30 and 12, which go out as 12, 15, 30.
    advanceTimeBy(21)
    assertEquals(listOf(10L, 20L, 12L, 15L, 30L), sent)

    // A reset drops what is still held.
    buffer.submit(key(5))
    buffer.reset()
    advanceTimeBy(50)
    assertEquals(5, sent.size)
  }
}
