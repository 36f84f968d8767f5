package com.lorletix.mrds.inputforwarding

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.lorletix.hoststandins.MrdsNativeServer
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.mrds.MrdsService
import com.lorletix.mrds.MrdsTestRunner
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCKeyboardKeyCode
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCKeybordPressAction
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.IService
import com.lorletix.rdss.mrds.Service
import com.lorletix.rdss.mrds.ServiceConnection
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import vros.spatial.input.VirtualInputDeviceManager

/** PC -> VR keys in the service app: from the streaming engine's callback to the headset's virtual keyboard. */
@RunWith(MrdsTestRunner::class)
class InputForwardingHandlerTest {
  private val app = RuntimeEnvironment.getApplication()

  @After
  fun tearDown() {
    // The property is a process-wide system property, so clearing it keeps later tests from seeing
    // this computer.
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  /** The keys injected into the headset's virtual keyboard, as the OS's input service has them. */
  private fun injectedKeys(context: Context) =
      context.getSystemService(VirtualInputDeviceManager::class.java)!!.virtualKeyboards.single()
          .injectedKeys.map { it[0] to it[1] }

  @Test
  fun keysReachTheVirtualKeyboardOnlyFromACompatibleServerWhileTheWindowHasNoFocus() {
    val handler = InputForwardingHandler(app)
    val a = MrdsIPCKeyboardKeyCode.KEYCODE_A.asInteger()

    handler.onKeyboardEvent(1, a, 1L) // no server capability known yet
    handler.onConnectionCompatible()
    handler.onWindowStateChanged(hasFocus = true, isInMenus = false)
    handler.onKeyboardEvent(1, a, 2L) // the window takes the keys itself
    handler.onWindowStateChanged(hasFocus = false, isInMenus = true)
    // This press and the release after it are the only events expected through: the connection is
    // compatible and the window has no focus, even though it is in menus.
    handler.onKeyboardEvent(1, a, 3L)
    handler.onKeyboardEvent(0, a, 4L)
    // Once the connection drops, the press that follows is held back again.
    handler.onConnectionDropped()
    handler.onKeyboardEvent(1, a, 5L)

    // Only the events with timestamps 3 and 4 arrive: action 1 becomes ACTION_DOWN and action 0
    // becomes ACTION_UP.
    assertEquals(listOf(KeyEvent.KEYCODE_A to KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A to KeyEvent.ACTION_UP), injectedKeys(app))
  }

  @Test
  fun keysTypedAtAComputerStreamedThroughTheStartedServiceReachTheVirtualKeyboard() = runBlocking {
    System.setProperty(RemoteComputers.PROPERTY, "name=Den PC; platform=Windows; address=den.local; paired=true")
    val service = Robolectric.buildService(MrdsService::class.java, Intent(app, MrdsService::class.java)).create().get()
    withTimeout(10_000) { while (MrdsNativeServer.inputForwarding == null) delay(10) } // its native part starts
    val connection =
        withTimeout(10_000) {
          // The bind callback is ignored. The result is cast to the MRDS ServiceConnection so that
          // discovery and connect can be called on it.
          Service().bind(IService.BindOptions(app, "session", "debug")) { _, _, _ -> } as ServiceConnection
        }
    val id =
        withTimeout(10_000) {
          // The first ComputerAvailable event is taken, and its id is the one used to connect; the
          // property lists a single computer.
          connection.discoverServers(DiscoveryOptions(true, false, false))
              .filterIsInstance<DiscoveryEvent.ComputerAvailable>().first().info.id
        }
    val shown = CompletableDeferred<Unit>()
    val session =
        launch(Dispatchers.IO) {
          connection.connectToRemoteServer(id, "connection-1", "Rtc", "Lan", false, "", 0, 0).collect {
            if (it is ConnectionEvent.DisplayChangedEvent) shown.complete(Unit)
          }
        }
    // Keys are typed only after the first DisplayChangedEvent has been seen.
    withTimeout(10_000) { shown.await() }

    MrdsNativeServer.typeAtComputer("Den PC", MrdsIPCKeybordPressAction.DOWN, MrdsIPCKeyboardKeyCode.KEYCODE_A)
    // Only a DOWN was typed, so exactly one pair is expected, read through the service's own
    // context.
    assertEquals(listOf(KeyEvent.KEYCODE_A to KeyEvent.ACTION_DOWN), injectedKeys(service))
    session.cancel()
  }
}
