package com.lorletix.remotedesktop.utils.rdss

import android.app.Application
import android.view.KeyEvent
import android.view.MotionEvent
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.deviceconfigclient.serveDeviceConfig
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.remoteinput.Latency
import com.meta.common.appcontext.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Input and audio of a stream, through the panel's RDSSAPI down to the streaming engine's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamingInputAndAudioTest {
  private val scope = CoroutineScope(Dispatchers.Default)

  @After
  fun tearDown() {
    scope.cancel()
    System.clearProperty(RemoteComputers.PROPERTY)
    System.clearProperty(DeviceConfigService.PROPERTY)
  }


  @Test
  fun keysPointerTextAndAudioSettingsReachTheConnectedComputer() {
    // Only one computer is listed, which is why single() is used below.
    System.setProperty(RemoteComputers.PROPERTY, "name=Input PC; platform=Windows; address=input-pc; paired=true")
    // The same large event buffer as in the panel's other tests. The capacity is read when the
    // streaming service is built.
    serveDeviceConfig("oculus_remote_desktop:server_events_buffer_capacity=4096")
    AppContext.set(RuntimeEnvironment.getApplication())
    val api = providesRDSSAPI()
    // Launched before any waiting, and it runs until tearDown cancels the scope.
    scope.launch { api.keepActive() }
    awaitOnMain("discovery") { api.discoveryService.pairedServers.value.isNotEmpty() }
    val pc = api.discoveryService.pairedServers.value.single()
    api.streamingService.connectToRemoteServer(
        pc.serverUri, pc.serverType, "connection-1", pc.connectionType, pc.connectionMedium)
    awaitOnMain("connected") {
      api.discoveryService.pairedServers.value.single().connectionStatus == MrdsConnectionState.ESTABLISHED
    }
    val computer = RemoteComputers.find(pc.serverUri)!!
    val streaming = api.streamingService

    // VR -> PC input is fire-and-forget: each event reaches the computer, text as typed
    streaming.remoteKeyboardInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A), Latency(1, 0, 0))
    streaming.remoteCursorInputEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 20f, 0), Latency(2, 0, 0))
    streaming.textInputEvent("héllo", Latency(3, 0, 0))
    // Sending input returns nothing to wait on, so the test polls the computer's counter: three
    // events, one of each kind.
    awaitOnMain("input") { computer.inputEvents == 3 }
    // Text with a non-ASCII character arrives unchanged.
    assertEquals("héllo", computer.lastText)

    // audio: forwarding on with its volume, a volume change, forwarding off
    streaming.forwardAudio(true, 0.5f)
    awaitOnMain("audio on") { computer.audioForwarded }
    // A delta of 0 is exact equality; 0.5 and 0.25 are exactly representable as floats.
    assertEquals(0.5f, computer.audioVolume, 0f)
    streaming.changeAudioVolume(0.25f)
    awaitOnMain("volume") { computer.audioVolume == 0.25f }
    // The volume is passed again even when forwarding is turned off.
    streaming.forwardAudio(false, 0.25f)
    awaitOnMain("audio off") { !computer.audioForwarded }
  }
}
