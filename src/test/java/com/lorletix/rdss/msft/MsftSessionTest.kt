package com.lorletix.rdss.msft

import android.app.Application
import android.os.Looper
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.WindowsClientApp
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.api.internal.MrdsSDK
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The MRLink job through the Java provider: MrdsSDK binds ServiceV2 to the Windows client's
 * stand-in, sees its paired computer, opens a session and gets the session's events.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MsftSessionTest {
  @After
  fun tearDown() {
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  private fun await(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  @Test
  fun pairedComputerIsDiscoveredConnectedAndDisconnected() {
    System.setProperty(
        RemoteComputers.PROPERTY,
        "name=Desk PC; address=desk-pc; type=mrlink; paired=true; displays=2560x1440,1920x1080")
    val app = RuntimeEnvironment.getApplication()
    WindowsClientApp.install(app)
    val pc = RemoteComputers.all().single()

    val errors = CopyOnWriteArrayList<RdssResult>()
    val sdk = MrdsSDK(app, ServiceV2(), { r, _, _ -> errors += r }, Dispatchers.Default)
    var bound = false
    sdk.initialize(app, "session-1", "debug") { bound = true }
    await("bind") { bound }

    val found = CopyOnWriteArrayList<MrdsRemoteComputer>()
    sdk.startDiscovery(DiscoveryOptions(true, false, false)) { found += it }
    await("discovery") { found.isNotEmpty() }
    val computer = found.first()
    assertEquals(pc.persistedId, computer.serverUri)
    assertEquals("Desk PC", computer.serverName)

    val states = CopyOnWriteArrayList<MrdsConnectionState>()
    val displays = CopyOnWriteArrayList<Pair<MrdsDisplayEvent, MrdsDisplay>>()
    val audio = CopyOnWriteArrayList<Boolean>()
    sdk.connectToRemoteServer(
        computer.serverUri, "connection-1", "mrlink", "Lan", false, "", 1000, 1000,
        { _, _, _, _, _ -> },
        { _, state -> states += state },
        { event, display -> displays += event to display },
        { enabled -> audio += enabled },
        { _, _, _ -> }, {}, {}, {}, {}, {}, {}, {})
    await("display and audio") { displays.isNotEmpty() && audio.isNotEmpty() }

    assertEquals(listOf(MrdsConnectionState.AUTHENTICATING, MrdsConnectionState.ESTABLISHED), states)
    // the session opens with one virtual monitor of its own size that takes the first remote
    // monitor's id
    val (event, display) = displays.single()
    assertEquals(MrdsDisplayEvent.DISPLAY_EVENT_ADDED, event)
    assertEquals(1L, display.displayId)
    assertEquals(1920 to 1080, display.currentResolution.width to display.currentResolution.height)
    assertEquals(listOf(true), audio)
    assertTrue(pc.connected)
    // the session mutes the client's own audio while connected
    assertFalse(pc.audioForwarded)

    var disconnected: RdssResult? = null
    sdk.disconnectFromServer("user") { _, r -> disconnected = r }
    await("disconnect") { disconnected != null && !pc.connected }
    assertEquals(RdssResultCode.SUCCESS, disconnected!!.code)
    assertTrue(errors.isEmpty())
    sdk.terminate()
  }
}
