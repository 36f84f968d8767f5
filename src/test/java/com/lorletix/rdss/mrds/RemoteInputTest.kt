/*
 * Checks input forwarding between the headset and a remote computer through ServiceConnection:
 * mouse, key and text events going out, keyboard events coming back, and the code-mapping
 * functions on their own. connectTo sets the RemoteComputers property to one paired computer,
 * binds, discovers, and collects every connection event on an IO coroutine until a
 * DisplayChangedEvent shows the session is up. Outgoing input is checked through the inputEvents
 * and lastText fields of the RemoteComputers.Computer record, polled until a text marker arrives,
 * because the sends return before the computer sees them. Each test must cancel the returned
 * session job, or runBlocking never returns.
 */
package com.lorletix.rdss.mrds

import android.app.Application
import android.view.KeyEvent
import android.view.MotionEvent
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCCursorAction
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCCursorButton
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCKeyboardKeyCode
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCKeybordPressAction
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.IService
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.hoststandins.MrdsNativeServer
import com.lorletix.rdss.Success
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** VR <-> PC input on the Java MQRD provider, down to the service app's MRDS server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteInputTest {

  /**
   * Clears the property that connectTo sets; there is no Before, so each test sets its own
   * computer.
   */
  @After
  fun tearDown() {
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  /**
   * Builds a one-pointer mouse MotionEvent at (5, 6) with the given action and button mask; meta
   * state, device, edge flags, source and flags are 0, and both precisions are 1.
   */
  private fun mouse(action: Int, buttonState: Int): MotionEvent {
    val properties = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_MOUSE }
    val coords = MotionEvent.PointerCoords().apply { x = 5f; y = 6f }
    return MotionEvent.obtain(
        0, 0, action, 1, arrayOf(properties), arrayOf(coords), 0, buttonState, 1f, 1f, 0, 0, 0, 0)
  }

  /**
   * events is the live list that the collector keeps appending to, so tests read it while it
   * grows.
   */
  private class Connected(val connection: ServiceConnection, val id: String, val events: List<ConnectionEvent>, val session: Job)

  /** Binds, discovers the one computer given and connects to it; its events are kept. */
  private suspend fun CoroutineScope.connectTo(name: String): Connected {
    /**
     * The address is the name with spaces turned into hyphens, so Typing PC becomes
     * Typing-PC.local.
     */
    System.setProperty(RemoteComputers.PROPERTY, "name=$name; platform=Windows; address=${name.replace(' ', '-')}.local; paired=true")
    val connection =
        withTimeout(10_000) {
          // The error handler ignores every report, so failures here show only as results or
          // timeouts.
          Service().bind(IService.BindOptions(RuntimeEnvironment.getApplication(), "session", "debug")) { _, _, _ -> }
              as ServiceConnection
        }
    val id =
        withTimeout(10_000) {
          connection.discoverServers(DiscoveryOptions(true, false, false))
              .filterIsInstance<DiscoveryEvent.ComputerAvailable>().first().info.id
        }
    val events = CopyOnWriteArrayList<ConnectionEvent>()
    val session =
        launch(Dispatchers.IO) {
          connection.connectToRemoteServer(id, "connection-1", "Rtc", "Lan", false, "", 0, 0).collect { events += it }
        }
    /**
     * Returns only after the first display event, so input sent next goes to a live session.
     */
    withTimeout(10_000) { while (events.none { it is ConnectionEvent.DisplayChangedEvent }) delay(10) }
    return Connected(connection, id, events, session)
  }

  @Test
  fun keysTextAndMouseButtonChangesReachTheComputer() = runBlocking {
    val c = connectTo("Typing PC")
    val connection = c.connection
    val id = c.id
    val session = c.session
    val computer = RemoteComputers.find("Typing PC")!!
    val latency = Latency(1, 0, 0)
    // Sends a text as a marker and polls until the computer records it; the count read then is
    // taken to include every input sent before the marker.
    suspend fun sent(text: String): Int {
      connection.remoteTextInput(id, text, latency)
      withTimeout(10_000) { while (computer.lastText != text) delay(10) }
      return computer.inputEvents
    }

    // the tracked button mask starts from a release of every button
    connection.remoteMotionEventInput(id, mouse(MotionEvent.ACTION_UP, 0), latency)
    // before already counts the initial release and the sync text, so the later difference
    // measures only the inputs after it.
    val before = sent("sync")
    // a press names the changed button; the mouse's own press event, a repeated press with no
    // change and a hover exit are dropped; a move and the release are sent
    connection.remoteMotionEventInput(id, mouse(MotionEvent.ACTION_DOWN, MotionEvent.BUTTON_PRIMARY), latency)
    connection.remoteMotionEventInput(id, mouse(MotionEvent.ACTION_BUTTON_PRESS, MotionEvent.BUTTON_PRIMARY), latency)
    connection.remoteMotionEventInput(id, mouse(MotionEvent.ACTION_DOWN, MotionEvent.BUTTON_PRIMARY), latency)
    connection.remoteMotionEventInput(id, mouse(MotionEvent.ACTION_HOVER_EXIT, 0), latency)
    connection.remoteMotionEventInput(id, mouse(MotionEvent.ACTION_MOVE, MotionEvent.BUTTON_PRIMARY), latency)
    connection.remoteMotionEventInput(id, mouse(MotionEvent.ACTION_UP, 0), latency)
    connection.remoteKeyEventInput(id, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A), latency)
    // The five are the first DOWN, the MOVE, the UP, the key and the done text.
    assertEquals(before + 5, sent("done"))
    session.cancel()
  }

  @Test
  fun keysTypedAtTheComputerArriveOnceTheStreamCapturesItsKeyboard() = runBlocking {
    val c = connectTo("Gaming PC")
    val a = MrdsIPCKeyboardKeyCode.KEYCODE_A
    // typeAtComputer returns 0 here, before setPCVRInput, and 1 once keyboard capture is on.
    assertEquals(0, MrdsNativeServer.typeAtComputer("Gaming PC", MrdsIPCKeybordPressAction.DOWN, a))

    // Only the keyboard is enabled; the mouse flag stays off.
    assertTrue(c.connection.setPCVRInput(c.id, PCVRInputState(keyboardEnabled = true, mouseEnabled = false)) is Success)
    assertEquals(1, MrdsNativeServer.typeAtComputer("Gaming PC", MrdsIPCKeybordPressAction.DOWN, a))
    // Polls the shared event list because the PcKeyboardEvent arrives on the collector thread some
    // time after typeAtComputer returns.
    val key = withTimeout(10_000) {
      var found: ConnectionEvent.PcKeyboardEvent? = null
      while (found == null) {
        found = c.events.filterIsInstance<ConnectionEvent.PcKeyboardEvent>().firstOrNull()
        delay(10)
      }
      found
    }
    // The event carries IPC integers, which are mapped back to Android codes for comparison.
    assertEquals(KeyEvent.KEYCODE_A, ipcKeyboardKeyCodeToAndroidKeyCode(key.keycode))
    assertEquals(KeyEvent.ACTION_DOWN, ipcKeyboardPressActionToAndroidAction(key.action))
    c.session.cancel()
  }

  /**
   * Needs no connection: it calls only the mapping functions.
   */
  @Test
  fun keyCodesRoundTripAndPointerStatesMapToCursorEvents() {
    // every listed Android key has its own IPC code and comes back unchanged
    for (code in 0..KeyEvent.getMaxKeyCode()) {
      val ipc = inputEventKeyCodeToMrdsIPCKeyboardKeyCode(code)
      // KEYCODE_MAX is what an Android code with no IPC match becomes, so those codes are skipped.
      if (ipc != MrdsIPCKeyboardKeyCode.KEYCODE_MAX) {
        assertEquals("key $code", code, ipcKeyboardKeyCodeToAndroidKeyCode(ipc.asInteger()))
      }
    }
    assertEquals(MrdsIPCKeyboardKeyCode.KEYCODE_A, inputEventKeyCodeToMrdsIPCKeyboardKeyCode(KeyEvent.KEYCODE_A))
    assertEquals(MrdsIPCKeyboardKeyCode.KEYCODE_MAX, inputEventKeyCodeToMrdsIPCKeyboardKeyCode(-1))
    // KEYCODE_MAX maps back to 0 instead of failing.
    assertEquals(0, ipcKeyboardKeyCodeToAndroidKeyCode(MrdsIPCKeyboardKeyCode.KEYCODE_MAX.asInteger()))
    // out, only a down is a press; in, anything but 0 is
    assertEquals(MrdsIPCKeybordPressAction.UP, inputEventActionToMrdsIPCKeyboardPressAction(KeyEvent.ACTION_MULTIPLE))
    assertEquals(KeyEvent.ACTION_DOWN, ipcKeyboardPressActionToAndroidAction(2))
    assertEquals(KeyEvent.ACTION_UP, ipcKeyboardPressActionToAndroidAction(0))

    // CANCEL is sent as a release and a hover enter as a plain move.
    assertEquals(MrdsIPCCursorAction.CURSOR_UP, inputEventActionToMrdsIPCCursorAction(MotionEvent.ACTION_CANCEL))
    assertEquals(MrdsIPCCursorAction.CURSOR_MOVE, inputEventActionToMrdsIPCCursorAction(MotionEvent.ACTION_HOVER_ENTER))
    assertEquals(MrdsIPCCursorAction.CURSOR_SCROLL, inputEventActionToMrdsIPCCursorAction(MotionEvent.ACTION_SCROLL))
    // An action number with no mapping gives CURSOR_UNKNOWN instead of throwing.
    assertEquals(MrdsIPCCursorAction.CURSOR_UNKNOWN, inputEventActionToMrdsIPCCursorAction(99))
    // the first set bit wins, primary before secondary
    assertEquals(
        MrdsIPCCursorButton.LEFT,
        inputEventButtonToMrdsIPCCursorButton(MotionEvent.BUTTON_PRIMARY or MotionEvent.BUTTON_SECONDARY))
    assertEquals(MrdsIPCCursorButton.FORWARD, inputEventButtonToMrdsIPCCursorButton(MotionEvent.BUTTON_FORWARD))
    // No button bits gives NONE, while a set bit with no cursor button, such as the stylus one,
    // gives UNKNOWN.
    assertEquals(MrdsIPCCursorButton.NONE, inputEventButtonToMrdsIPCCursorButton(0))
    assertEquals(MrdsIPCCursorButton.UNKNOWN, inputEventButtonToMrdsIPCCursorButton(MotionEvent.BUTTON_STYLUS_PRIMARY))
  }
}
