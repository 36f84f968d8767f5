package com.lorletix.remotedesktop.utils.rdss

import android.app.Application
import android.graphics.SurfaceTexture
import android.view.Surface
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.deviceconfigclient.serveDeviceConfig
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.meta.common.appcontext.AppContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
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
 * The panel's RDSSAPI as the app builds it (providesRDSSAPI, on the default configuration: the
 * C++ provider in RDSSNativeService) against the streaming engine's stand-in, which plays the
 * computers given to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProvidesRDSSAPITest {
  private val scope = CoroutineScope(Dispatchers.Default)

  @After
  fun tearDown() {
    scope.cancel()
    System.clearProperty(RemoteComputers.PROPERTY)
    System.clearProperty(DeviceConfigService.PROPERTY)
  }


  private class Connected(
      val api: RDSSAPI,
      val mac: MrdsRemoteComputer,
      val events: CopyOnWriteArrayList<ServerEvent>
  )

  /**
   * Builds the API, lets it discover the two computers given and connects to the unpaired Mac;
   * checks that discovery lists them and that the connection pairs and establishes. The stand-in
   * keeps a computer's pairing for as long as its list stays the same, so each test names its own
   * Mac.
   */
  private fun connectToTheMac(macName: String): Connected {
    System.setProperty(
        RemoteComputers.PROPERTY,
        "name=Office PC; platform=Windows; address=office-pc; paired=true|" +
            "name=$macName; platform=Mac; address=mac; displays=2560x1440,1920x1080")
    serveDeviceConfig("oculus_remote_desktop:server_events_buffer_capacity=4096")
    AppContext.set(RuntimeEnvironment.getApplication())

    val api = providesRDSSAPI()
    val events = CopyOnWriteArrayList<ServerEvent>()
    scope.launch { api.streamingService.serverEvents.collect { events += it } }
    scope.launch { api.keepActive() }

    // the first subscriber starts the instance, which starts discovery once it is initialized
    awaitOnMain("discovery") { api.discoveryService.pairedServers.value.size == 2 }
    val servers = api.discoveryService.pairedServers.value.associateBy { it.serverName }
    assertEquals(setOf("Office PC", macName), servers.keys)
    val mac = servers.getValue(macName)
    assertEquals("Mac", mac.osName)

    // the Mac is not paired yet: connecting asks for the challenge, which the person at the Mac
    // accepts
    api.streamingService.connectToRemoteServer(
        mac.serverUri, mac.serverType, "connection-1", mac.connectionType, mac.connectionMedium)
    awaitOnMain("displays") { events.count { it.status == StreamingStatus.DISPLAY_ADDED } == 2 }
    assertEquals(
        listOf(
            StreamingStatus.INITIATED,
            StreamingStatus.CONNECTING,
            StreamingStatus.WAITING_FOR_CHALLENGE_ACCEPT,
            StreamingStatus.CHALLENGE_ACCEPTED),
        events.map { it.status }.take(4))
    awaitOnMain("connected") { api.statusOf(mac) == MrdsConnectionState.ESTABLISHED }
    assertTrue(RemoteComputers.find(mac.serverUri)!!.paired)
    return Connected(api, mac, events)
  }

  private fun RDSSAPI.statusOf(computer: MrdsRemoteComputer) =
      discoveryService.pairedServers.value.single { it.serverUri == computer.serverUri }
          .connectionStatus

  @Test
  fun discoversTheGivenComputersPairsWithOneAndStreamsItsDisplays() {
    val c = connectToTheMac("Studio Mac")
    val api = c.api
    val events = c.events

    // the remote monitors, shown one by one, render their first frames
    val monitors = api.streamingService.allDisplaysInfo
    assertEquals(listOf(2560 to 1440, 1920 to 1080), monitors.map {
      it.currentResolution.width to it.currentResolution.height
    })
    val second = monitors[1]
    api.streamingService.showAnotherPhysicalDisplay(
        second.displayId, 1920, 1080, Surface(SurfaceTexture(0)), ZERO_WINDOW, emptyList())
    awaitOnMain("first frame") { events.any { it.status == StreamingStatus.FIRST_FRAME_RENDERED } }
    val shown = events.filterIsInstance<ServerEvent.DisplayInfo>()
        .single { it.status == StreamingStatus.FIRST_FRAME_RENDERED }
    assertEquals(second.displayId, shown.display.displayId)
  }

  @Test
  fun disconnectingClosesTheStreamAndForgettingUnpairsTheComputer() {
    val c = connectToTheMac("Lab Mac")
    c.events.clear()

    c.api.streamingService.disconnectFromCurrentRemoteServer("user")
    awaitOnMain("disconnected") { c.api.statusOf(c.mac) == MrdsConnectionState.DISCONNECTED }
    // a closing transition reports the refused challenge first, then the closed stream
    val statuses = c.events.map { it.status }
    assertTrue(
        statuses.toString(),
        statuses.containsAll(
            listOf(StreamingStatus.CHALLENGE_REFUSED, StreamingStatus.STREAM_CLOSED)))
    assertEquals(emptyList<Any>(), c.api.streamingService.allDisplaysInfo)

    // forgetting the computer unpairs it on its side and takes it off the list
    c.api.discoveryService.unregisterServer(c.mac.serverUri)
    awaitOnMain("forgotten") {
      c.api.discoveryService.pairedServers.value.none { it.serverUri == c.mac.serverUri }
    }
    assertFalse(RemoteComputers.find(c.mac.serverUri)!!.paired)
  }
}
