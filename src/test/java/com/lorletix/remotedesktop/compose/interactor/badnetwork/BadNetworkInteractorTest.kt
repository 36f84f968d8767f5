package com.lorletix.remotedesktop.compose.interactor.badnetwork

import android.app.Application
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.RemoteDesktopEngine
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo
import com.lorletix.rdss.model.badnetwork.RouteType
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.testing.PanelConfig
import com.lorletix.remotedesktop.testing.awaitMain
import com.meta.common.appcontext.AppContext
import java.util.concurrent.CopyOnWriteArrayList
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

/**
 * The bad-network notice of a stream (J26), from the streaming engine's network reports.
 * It has a sandbox of its own: the engine's reports keep one value, and a collector that an
 * earlier test of a shared sandbox left suspended (Robolectric drops the main-looper posts a
 * finished test leaves) would keep every later report from being delivered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.lorletix.remotedesktop.compose.interactor.badnetwork"])
class BadNetworkInteractorTest {
  private val scope = CoroutineScope(Dispatchers.Default)
  private val rdss: RDSSAPI by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val interactor: BadNetworkInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_badnetwork_BadNetworkInteractor_ULSEP_BINDING_ID)

  @After
  fun tearDown() {
    PanelConfig.clear()
    connectionInteractor.closeConnection(true, DisconnectReason.UserPressedDisconnectButton)
    scope.cancel()
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  @Test
  fun aBadNetworkIsReportedUntilItRecoversOrTheStreamEnds() {
    System.setProperty(
        RemoteComputers.PROPERTY, "name=Relay PC; platform=Windows; address=relay-pc; paired=true")
    AppContext.set(RuntimeEnvironment.getApplication())
    PanelConfig.serve()
    scope.launch { rdss.keepActive() }
    awaitMain("discovery") {
      rdss.discoveryService.pairedServers.value.any { it.serverName == "Relay PC" }
    }
    val pc = rdss.discoveryService.pairedServers.value.single { it.serverName == "Relay PC" }
    // The main window's navigation follows the stream's events.
    scope.launch { connectionInteractor.startListeningForServerEvents() }
    connectionInteractor.tryDirectConnectToServer(pc.serverUri)
    scope.launch {
      connectionInteractor.establishConnection(
          pc.serverUri, pc.persistedServerId, pc.serverType, pc.connectionType, pc.connectionMedium)
    }
    awaitMain("established") { connectionInteractor.hasEstablishedConnection() }

    val current = CopyOnWriteArrayList<BadNetworkQualityInfo?>()
    val events = CopyOnWriteArrayList<BadNetworkQualityInfo>()
    scope.launch { interactor.badNetworkQuality.collect { current += it } }
    scope.launch { interactor.getBadNetworkQuality().collect { events += it } }
    awaitMain("subscribed") { current.isNotEmpty() }
    events.clear()

    val bad = BadNetworkQualityInfo(false, 1, RouteType.RELAY)
    RemoteDesktopEngine.reportNetworkQuality(false, 1, RouteType.RELAY.routeType)
    awaitMain("bad network") { current.last() == bad }
    // The recovery is an event, yet no bad network is current any more.
    RemoteDesktopEngine.reportNetworkQuality(true, 1, RouteType.RELAY.routeType)
    awaitMain("recovered") { events.size == 2 && current.last() == null }
    RemoteDesktopEngine.reportNetworkQuality(false, 2, RouteType.P2P.routeType)
    awaitMain("bad again") { current.last()?.routeType == RouteType.P2P }

    // The stream ends: nothing is current, and the end is no event.
    connectionInteractor.closeConnection(true, DisconnectReason.UserPressedDisconnectButton)
    awaitMain("session ended") { current.last() == null }
    assertEquals(
        listOf(bad, BadNetworkQualityInfo(true, 1, RouteType.RELAY), BadNetworkQualityInfo(false, 2, RouteType.P2P)),
        events)
  }
}
