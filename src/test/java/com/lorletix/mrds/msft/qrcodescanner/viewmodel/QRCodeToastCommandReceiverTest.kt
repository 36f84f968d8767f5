/*
 * Checks that a broadcast to the manifest-declared commands receiver moves the process-wide QR
 * code reader state to CLOSE only for the close-button action. A collector records the states the
 * flow emits while two explicit broadcasts are sent and the main looper is drained. The recorded
 * list must then hold exactly one CLOSE.
 */
package com.lorletix.mrds.msft.qrcodescanner.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.lorletix.mrds.MrdsTestRunner
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(MrdsTestRunner::class)
@Config(application = Application::class)
class QRCodeToastCommandReceiverTest {
  @Test
  fun toastCloseButtonClosesTheReader() = runTest {
    val states = mutableListOf<State>()
    // The unconfined dispatcher starts collecting at once, before any broadcast is sent, so no
    // emission is missed; the background scope cancels this endless collection when runTest ends.
    backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) {
      QRCodeReaderState.state.toList(states)
    }
    val app = RuntimeEnvironment.getApplication()

    // The toast's close action: an explicit broadcast to the receiver the manifest declares.
    app.sendBroadcast(
        Intent(Constants.CLOSE_QR_CODE_READER_BUTTON_ACTION)
            .setClassName(app.packageName, Constants.COMMANDS_RECEIVER_CLASS))
    // Any other action reaching the receiver leaves the reader open.
    app.sendBroadcast(
        Intent("com.lorletix.intent.action.REMOTE_DESKTOP_OPEN_QR_CODE_READER_BUTTON")
            .setClassName(app.packageName, Constants.COMMANDS_RECEIVER_CLASS))
    // Receivers run on the main looper, so idling it delivers both broadcasts before the
    // assertion.
    shadowOf(Looper.getMainLooper()).idle()

    assertEquals(listOf(State.CLOSE), states)
  }
}
