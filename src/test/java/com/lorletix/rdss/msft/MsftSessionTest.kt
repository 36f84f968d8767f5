/*
 * Runs MrdsSDK with ServiceV2 against the Windows client that WindowsClientApp installs, covering
 * discovery, session, virtual monitors, input, audio and unpairing. discover sets the one-computer
 * property, installs the client, binds and waits for discovery, and connect then opens a session
 * and waits for the first display and audio events. Every SDK callback appends to a copy-on-write
 * list in Connection, and the test thread polls those lists with awaitOnMain because the callbacks
 * arrive on other threads. Each test ends with terminate, and the property is cleared afterwards.
 */
package com.lorletix.rdss.msft

import android.app.Application
import android.graphics.SurfaceTexture
import android.view.KeyEvent
import android.view.Surface
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.WindowsClientApp
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.api.internal.MrdsSDK
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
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
import org.robolectric.annotation.Config

/**
 * The MRLink job through the Java provider: MrdsSDK binds ServiceV2 to the Windows client's
 * stand-in, sees its paired computer, opens a session and gets the session's events.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MsftSessionTest {
  // The stand-in keeps a computer's state for as long as its list stays the same, so each test
  // names its own computer.
  @After
  fun tearDown() {
    System.clearProperty(RemoteComputers.PROPERTY)
  }


  /**
   * pc is the RemoteComputers record, so tests can check its connected, paired, audio and input
   * fields directly, next to what the SDK reported.
   */
  private class Connection(val sdk: MrdsSDK, val pc: RemoteComputers.Computer) {
    val errors = CopyOnWriteArrayList<RdssResult>()
    val states = CopyOnWriteArrayList<MrdsConnectionState>()
    val displays = CopyOnWriteArrayList<Pair<MrdsDisplayEvent, MrdsDisplay>>()
    val audio = CopyOnWriteArrayList<Boolean>()
    val activity = CopyOnWriteArrayList<UserActivityEventInfo>()
  }

  /** Binds MrdsSDK to the stand-in through ServiceV2 and discovers its one computer. */
  private fun discover(
      computer: String,
      before: (RemoteComputers.Computer) -> Unit = {}
  ): Pair<Connection, MrdsRemoteComputer> {
    // Set before all() so that single() sees exactly this computer; a list with more or fewer
    // computers throws.
    System.setProperty(RemoteComputers.PROPERTY, computer)
    val app = RuntimeEnvironment.getApplication()
    WindowsClientApp.install(app)
    val pc = RemoteComputers.all().single()
    // before runs ahead of binding, so a test can set the computer's starting audio state.
    before(pc)

    // lateinit lets the error handler given to the MrdsSDK constructor refer to the Connection
    // built around that same SDK; an error reported before c is assigned would throw.
    lateinit var c: Connection
    val sdk = MrdsSDK(app, ServiceV2(), { r, _, _ -> c.errors += r }, Dispatchers.Default)
    c = Connection(sdk, pc)
    var bound = false
    // awaitOnMain polls the flag that the initialize callback sets.
    sdk.initialize(app, "session-1", "debug") { bound = true }
    awaitOnMain("bind") { bound }

    val found = CopyOnWriteArrayList<MrdsRemoteComputer>()
    sdk.startDiscovery(DiscoveryOptions(true, false, false)) { found += it }
    awaitOnMain("discovery") { found.isNotEmpty() }
    val remote = found.first()
    // The SDK's serverUri must equal the computer's persistedId, since later calls pass serverUri
    // back as the server id.
    assertEquals(pc.persistedId, remote.serverUri)
    assertEquals(pc.name, remote.serverName)
    return c to remote
  }

  /** Discovers the stand-in's one computer and connects to it. */
  private fun connect(computer: String, before: (RemoteComputers.Computer) -> Unit = {}): Connection {
    val (c, remote) = discover(computer, before)
    // Only the state, display, audio and activity callbacks record anything; all the others are
    // empty.
    c.sdk.connectToRemoteServer(
        remote.serverUri, "connection-1", "mrlink", "Lan", false, "", 1000, 1000,
        { _, _, _, _, _ -> },
        { _, state -> c.states += state },
        { event, display -> c.displays += event to display },
        { enabled -> c.audio += enabled },
        { _, _, _ -> }, { c.activity += it }, {}, {}, {}, {}, {}, {})
    // Returns only after both a display and an audio event have been recorded.
    awaitOnMain("display and audio") { c.displays.isNotEmpty() && c.audio.isNotEmpty() }
    return c
  }

  @Test
  fun pairedComputerIsDiscoveredConnectedAndDisconnected() {
    val c =
        connect("name=Desk PC; address=desk-pc; type=mrlink; paired=true; displays=2560x1440,1920x1080") {
          it.audioForwarded = true
          it.audioVolume = 0.5f
        }

    // Exactly these two states in order; any further state change fails the test.
    assertEquals(listOf(MrdsConnectionState.AUTHENTICATING, MrdsConnectionState.ESTABLISHED), c.states)
    // the session opens with one virtual monitor of its own size that takes the first remote
    // monitor's id
    val (event, display) = c.displays.single()
    assertEquals(MrdsDisplayEvent.DISPLAY_EVENT_ADDED, event)
    assertEquals(1L, display.displayId)
    assertEquals(1920 to 1080, display.currentResolution.width to display.currentResolution.height)
    assertEquals(listOf(true), c.audio)
    assertTrue(c.pc.connected)
    // the client's own audio is muted at full volume while connected, and given back on close
    assertFalse(c.pc.audioForwarded)
    assertEquals(1f, c.pc.audioVolume)

    var disconnected: RdssResult? = null
    // The callback's second argument is the result; its first is ignored.
    c.sdk.disconnectFromServer("user") { _, r -> disconnected = r }
    // Waits for both the callback and the computer no longer being connected.
    awaitOnMain("disconnect") { disconnected != null && !c.pc.connected }
    assertEquals(RdssResultCode.SUCCESS, disconnected!!.code)
    assertTrue(c.pc.audioForwarded)
    // 0.5 is the value the before lambda set, so the saved volume is restored and not the full
    // volume used during the session.
    assertEquals(0.5f, c.pc.audioVolume)
    assertTrue(c.errors.isEmpty())
    c.sdk.terminate()
  }

  @Test
  fun virtualMonitorsAreAddedToTheRightAndRepackedWhenOneIsRemoved() {
    val c = connect("name=Studio PC; address=studio-pc; type=mrlink; paired=true")
    // Drops the session's initial ADDED event so that only this test's display events remain.
    c.displays.clear()
    val shown = CopyOnWriteArrayList<MrdsDisplay>()
    fun show(width: Int, height: Int) {
      // show waits until exactly one more monitor has been reported, so each call returns only
      // after its own monitor exists.
      val before = shown.size
      c.sdk.createAndShowVirtualDisplay(
          width, height, Surface(SurfaceTexture(0)), ZERO_WINDOW, null, emptyList(), emptyList()) {
            shown += it
          }
      awaitOnMain("monitor ${before + 1}") { shown.size == before + 1 }
    }
    show(1920, 1080)
    show(1280, 720)
    // the client numbers new monitors; each new one stands right of the right-most
    assertEquals(listOf(1L to 0, 2L to 1920), shown.map { it.displayId to it.positionX })
    // The requested width is kept rather than matched to the first monitor.
    assertEquals(1280, shown[1].currentResolution.width)

    var removed = false
    c.sdk.removeVirtualDisplay(1L) { removed = true }
    // the monitor left over moves to the origin and keeps its size
    fun movedToOrigin() =
        c.displays.lastOrNull {
          it.first == MrdsDisplayEvent.DISPLAY_EVENT_RELAYOUT &&
              it.second.displayId == 2L &&
              it.second.positionX == 0 &&
              it.second.positionY == 0
        }
    // Both the removal callback and the relayout are required before the checks.
    awaitOnMain("removal and relayout") { removed && movedToOrigin() != null }
    val relayout = movedToOrigin()!!.second
    assertEquals(1280 to 720, relayout.currentResolution.width to relayout.currentResolution.height)
    assertTrue(c.errors.isEmpty())
    c.sdk.terminate()
  }

  @Test
  fun theOnlyMonitorIsNotRemoved() {
    val c = connect("name=Den PC; address=den-pc; type=mrlink; paired=true")
    val shown = CopyOnWriteArrayList<MrdsDisplay>()
    c.sdk.createAndShowVirtualDisplay(
        1920, 1080, Surface(SurfaceTexture(0)), ZERO_WINDOW, null, emptyList(), emptyList()) {
          shown += it
        }
    awaitOnMain("monitor") { shown.isNotEmpty() }
    var removed = false
    c.sdk.removeVirtualDisplay(shown.single().displayId) { removed = true }
    // a session keeps at least one monitor, so the removal is refused and reported
    awaitOnMain("refusal") { c.errors.isNotEmpty() }
    // single() also checks that only one error was reported.
    assertEquals(RdssResultCode.ERROR_REMOVE_VIRTUAL_DISPLAY_FAILED, c.errors.single().code)
    // On refusal the removal callback never runs; the error handler gets the result instead.
    assertFalse(removed)
    c.sdk.terminate()
  }

  @Test
  fun inputReachesTheComputerAndItsUserActivityComesBack() {
    val c = connect("name=Work PC; address=work-pc; type=mrlink; paired=true")
    val latency = Latency(1, 0L, 0L)
    // DEL is a key with no text, so it takes the key path while the accented text takes the text
    // path.
    c.sdk.remoteKeyEventInput(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL), latency)
    c.sdk.remoteTextInput("h\u00e9", latency)
    // Two inputs, the key and the text; a non-empty activity list shows the computer's user
    // activity came back.
    awaitOnMain("input") { c.pc.inputEvents == 2 && c.activity.isNotEmpty() }
    // text goes over as UTF-8
    assertEquals("h\u00e9", c.pc.lastText)
    c.sdk.terminate()
  }

  @Test
  fun audioIsForwardedAtTheVolumeAsked() {
    val c = connect("name=Home PC; address=home-pc; type=mrlink; paired=true")
    // The volume of 1 passed to forwardAudio is then replaced by changeAudioVolume, and the wait
    // checks that later value.
    c.sdk.forwardAudio(true, 1f)
    c.sdk.changeAudioVolume(0.25f)
    awaitOnMain("audio") { c.pc.audioForwarded && c.pc.audioVolume == 0.25f }
    // Only forwarding is checked after this call; the volume argument plays no part in the wait.
    c.sdk.forwardAudio(false, 1f)
    awaitOnMain("mute") { !c.pc.audioForwarded }
    assertTrue(c.errors.isEmpty())
    c.sdk.terminate()
  }

  @Test
  fun unpairRemovesTheComputerFromTheClient() {
    val (c, remote) = discover("name=Lab PC; address=lab-pc; type=mrlink; paired=true")
    // No callback is given: success shows as the computer becoming unpaired with no error
    // reported.
    c.sdk.unpair(remote.serverUri)
    awaitOnMain("unpair") { !c.pc.paired }
    assertTrue(c.errors.isEmpty())
    c.sdk.terminate()
  }
}
