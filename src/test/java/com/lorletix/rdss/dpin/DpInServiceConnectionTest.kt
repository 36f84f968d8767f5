/*
 * Binds the DP-in Service against an installed TV input, hdmi/HW5, and follows one device from
 * plug to loss of signal. Discovery and the connection flow are collected on a background scope
 * into thread-safe lists, and each step waits with awaitOnMain on a named condition. The test
 * checks four things in order. The plug is reported as an AVAILABLE DevicePlugged, and connecting
 * yields AUTHENTICATING then ESTABLISHED. Tuning a TvView adds a display sized from the input's
 * video, and unplugging pauses the connection.
 */
package com.lorletix.rdss.dpin

import android.app.Application
import android.media.tv.TvView
import com.lorletix.hoststandins.TvInputs
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.IService
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The DP-in provider against the headset's TV input service (its stand-in) with one DisplayPort input. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DpInServiceConnectionTest {
  /**
   * Runs the long-lived collections in the background; tearDown cancels it so they do not outlive
   * the test.
   */
  private val scope = CoroutineScope(Dispatchers.Default)

  @After
  fun tearDown() {
    scope.cancel()
  }

  @Test
  fun aPluggedDisplayPortIsFoundStreamedAtItsVideoSizeAndPausedWhenItsSignalIsLost() {
    val tv = TvInputs.install("hdmi/HW5")
    val headset = RuntimeEnvironment.getApplication()
    val connection =
        runBlocking { Service().bind(IService.BindOptions(headset, "session", "debug")) { _, _, _ -> } }!!
    val found = CopyOnWriteArrayList<DiscoveryEvent>()
    scope.launch { connection.discoverServers(DiscoveryOptions(false, false, false)).collect { found += it } }
    // Waits until the connection has a TV input listener, so the plug below is not missed.
    awaitOnMain("listening") { tvInputListenerRegistered(connection) }

    // a source sending 1920x1090 video is plugged in
    tv.plug(1920, 1090)
    awaitOnMain("plugged") { found.isNotEmpty() }
    val plugged = found.single() as DiscoveryEvent.DevicePlugged
    assertEquals("hdmi/HW5", plugged.info.id)
    assertEquals(MrdsRemoteServerCompatibilityStatus.AVAILABLE.value, plugged.info.compatibilityStatus)

    val events = CopyOnWriteArrayList<ConnectionEvent>()
    scope.launch {
      connection.connectToRemoteServer(plugged.info.id, "c-1", "", "", false, "", 0, 0).collect { events += it }
    }
    // Three events are awaited; the filter keeps only the state changes and requires exactly
    // AUTHENTICATING then ESTABLISHED.
    awaitOnMain("connected") { events.size == 3 }
    assertEquals(
        listOf(MrdsConnectionState.AUTHENTICATING.code, MrdsConnectionState.ESTABLISHED.code),
        events.filterIsInstance<ConnectionEvent.ConnectStateChangedEvent>().map { it.statusCode })

    // the view tunes to the input; the input's video size, less the bar at its bottom, sizes the display
    runBlocking { connection.streamToTvView(plugged.info.id, TvView(headset)) }
    awaitOnMain("display") { events.size == 4 }
    val display = events.last() as ConnectionEvent.DisplayChangedEvent
    assertEquals(MrdsDisplayEvent.DISPLAY_EVENT_ADDED.value, display.displayEvent)
    // The source sends 1920x1090 video and the display is 1920x1080, so ten rows at the bottom are
    // left out.
    assertEquals(1920 to 1080, display.resolution.x to display.resolution.y)

    tv.unplug()
    awaitOnMain("paused") { events.size == 5 }
    // Losing the signal produces a fifth event, a state change to PAUSED.
    assertEquals(MrdsConnectionState.PAUSED.code, (events.last() as ConnectionEvent.ConnectStateChangedEvent).statusCode)
    connection.close()
  }

  /**
   * Succeeds only once reading tvInputListener no longer throws, and the read also requires the
   * connection to be a ServiceConnection.
   */
  private fun tvInputListenerRegistered(connection: Any) =
      runCatching { (connection as ServiceConnection).tvInputListener }.isSuccess
}
