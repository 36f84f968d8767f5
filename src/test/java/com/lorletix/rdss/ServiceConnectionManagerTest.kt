/*
 * Tests ServiceConnectionManager, which collects discovery from several transports and sends each
 * per-computer call to the transport that last reported that computer. A fake Transport replays a
 * fixed list of discovery events and logs every unpair, connect and disconnect it receives, so the
 * tests can check where each call lands. No id can be routed until discovery has been collected. A
 * connected session keeps its route through an unplug until it disconnects. A transport that drops
 * to DISCONNECTED turns its computers OFFLINE and reports the loss through the error handler.
 */
package com.lorletix.rdss

import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServiceConnectionManagerTest {

  /** A transport that reports the given discovery events and records the calls routed to it. */
  private class Transport(
      override val connectionType: ConnectionType,
      var events: List<DiscoveryEvent>,
  ) : DefaultServiceConnection() {
    /**
     * Ordered log of routed calls such as "unpair pc1", compared as whole lists by the asserts.
     */
    val calls = mutableListOf<String>()

    /**
     * events is read on each call, so reassigning it between discoveries changes what the next
     * collection emits.
     */
    override suspend fun discoverServers(options: DiscoveryOptions): Flow<DiscoveryEvent> =
        flowOf(*events.toTypedArray())

    override suspend fun unpair(computerId: String): Result<Unit, RdssResult> {
      calls += "unpair $computerId"
      return Success(Unit)
    }

    override suspend fun connectToRemoteServer(
        computerId: String,
        connectionId: String,
        connectionType: String,
        connectionMedium: String,
        skipAuthentication: Boolean,
        reconnectionType: String,
        userActivityThrottleWindow: Int,
        streamingCharacteristicsUpdateThrottleWindow: Int
    ): Flow<ConnectionEvent> {
      calls += "connect $computerId"
      // An empty flow: the connect only needs to be logged, not to produce connection events.
      return flowOf()
    }

    override suspend fun disconnectFromServer(
        computerId: String,
        disconnectReason: String
    ): Result<Unit, RdssResult> {
      calls += "disconnect $computerId"
      return Success(Unit)
    }
  }

  /**
   * Builds a ComputerInfo whose varying parts all come from id, so two infos differ only by that
   * id.
   */
  private fun info(id: String) =
      ComputerInfo(id, id, "mqrd", id, "windows", 0, "10", "1", "1", "wifi", "lan", false, false)

  private val options = DiscoveryOptions(true, true, true)

  @Test
  fun callsAreRoutedToTheTransportThatReportedTheComputer() = runBlocking {
    val mqrd = Transport(ConnectionType.MQRD, listOf(DiscoveryEvent.ComputerAvailable(info("pc1"))))
    val mrlink =
        Transport(
            ConnectionType.MRLINK,
            listOf(
                DiscoveryEvent.ComputerAvailable(info("pc2")),
                DiscoveryEvent.DevicePlugged(info("hdmi"))))
    // The error handler ignores everything here; Dispatchers.Unconfined lets the manager's
    // coroutines start in the calling thread instead of on a separate pool.
    val manager = ServiceConnectionManager(listOf(mqrd, mrlink), { _, _, _ -> }, Dispatchers.Unconfined)

    // Nothing is routable before discovery has been collected.
    val before = manager.unpair("pc1")
    // Before discovery has run, unpair fails with ERROR_INVALID_ARGUMENT and neither transport
    // logs a call.
    assertEquals(RdssResultCode.ERROR_INVALID_ARGUMENT, (before as Failure).error.code)

    // take(3) covers every event both transports report: pc1 from one, and pc2 and hdmi from the
    // other. Collecting them is what makes those ids routable.
    manager.discoverServers(options).take(3).toList()
    assertTrue(manager.unpair("pc1") is Success)
    assertTrue(manager.unpair("pc2") is Success)
    // hdmi was reported as DevicePlugged rather than ComputerAvailable and still routes to the
    // transport that reported it.
    manager.connectToRemoteServer("hdmi", "c", "usb", "usb", false, "", 0, 0)
    assertEquals(listOf("unpair pc1"), mqrd.calls)
    assertEquals(listOf("unpair pc2", "connect hdmi"), mrlink.calls)

    // An unknown computer fails with the method's name as the message.
    val unknown = manager.disconnectFromServer("pc9", "bye") as Failure
    assertEquals(RdssResultCode.ERROR_INVALID_ARGUMENT, unknown.error.code)
    assertEquals("disconnectFromServer", unknown.error.message)
    manager.close()
  }

  @Test
  fun anOpenSessionOutlivesUnplugAndTheLatestReportWins() = runBlocking {
    // pc1 reaches this manager only through a DevicePlugged event.
    val usb = Transport(ConnectionType.MQRD, listOf(DiscoveryEvent.DevicePlugged(info("pc1"))))
    val other = Transport(ConnectionType.MRLINK, listOf())
    val manager = ServiceConnectionManager(listOf(usb, other), { _, _, _ -> }, Dispatchers.Unconfined)

    // Connected before the unplug: the active record keeps routing to the same transport.
    val plugged = manager.discoverServers(options).take(1).toList()
    assertTrue(plugged.single() is DiscoveryEvent.DevicePlugged)
    manager.connectToRemoteServer("pc1", "c", "usb", "usb", false, "", 0, 0)
    usb.events = listOf(DiscoveryEvent.DeviceUnplugged(info("pc1")))
    // This discovery reports pc1 unplugged after the connect; the disconnect below still reaches
    // usb because the connect left an active record.
    manager.discoverServers(options).take(1).toList()
    assertTrue(manager.disconnectFromServer("pc1", "bye") is Success)
    assertEquals(listOf("connect pc1", "disconnect pc1"), usb.calls)

    // After the disconnect the active record is gone and the unplugged computer is unknown.
    assertTrue(manager.unpair("pc1") is Failure)

    // The same id reported by two transports routes to the one that reported it last.
    val first = Transport(ConnectionType.MQRD, listOf(DiscoveryEvent.ComputerAvailable(info("pc3"))))
    // second reports pc3 after first, and the unpair below routes to second even though its report
    // is ComputerUnavailable.
    val second = Transport(ConnectionType.MRLINK, listOf(DiscoveryEvent.ComputerUnavailable(info("pc3"))))
    val both = ServiceConnectionManager(listOf(first, second), { _, _, _ -> }, Dispatchers.Unconfined)
    both.discoverServers(options).take(2).toList()
    both.unpair("pc3")
    assertEquals(listOf<String>(), first.calls)
    assertEquals(listOf("unpair pc3"), second.calls)
    manager.close()
    both.close()
  }

  @Test
  fun aLostTransportMakesItsComputersUnavailableAndIsReported() = runBlocking {
    val mqrd = Transport(ConnectionType.MQRD, listOf(DiscoveryEvent.ComputerAvailable(info("pc1"))))
    val mrlink = Transport(ConnectionType.MRLINK, listOf(DiscoveryEvent.ComputerAvailable(info("pc2"))))
    val errors = mutableListOf<Pair<RdssResultCode, String>>()
    val manager =
        ServiceConnectionManager(
            listOf(mqrd, mrlink), { r, m, _ -> errors += r.code to m }, Dispatchers.Unconfined)

    // mutableState is each transport's own state flow; setting it is what drives the manager's
    // combined state.
    mqrd.mutableState.value = IServiceConnection.State.CONNECTED
    mrlink.mutableState.value = IServiceConnection.State.DISCONNECTED
    // One transport that is CONNECTED is enough for the manager.
    assertEquals(IServiceConnection.State.CONNECTED, manager.state.value)
    // Starts the error log empty so that only what follows the disconnect below is compared.
    errors.clear()

    // Discovery is collected in the background; take(3) waits for pc1, pc2 and the
    // ComputerUnavailable the disconnect should cause.
    val events = async(Dispatchers.Unconfined) { manager.discoverServers(options).take(3).toList() }
    // Polls until pc1 is routable, so discovery has been collected far enough before mqrd is cut.
    withTimeout(5_000) { while (manager.unpair("pc1") !is Success) yield() }
    // Dropping mqrd to DISCONNECTED should make the manager emit pc1 as unavailable and report the
    // loss to the error handler.
    mqrd.mutableState.value = IServiceConnection.State.DISCONNECTED
    val received = withTimeout(5_000) { events.await() }

    val unavailable = received.last() as DiscoveryEvent.ComputerUnavailable
    assertEquals("pc1", unavailable.info.id)
    // The emitted info carries OFFLINE as its compatibility status.
    assertEquals(MrdsRemoteServerCompatibilityStatus.OFFLINE.value, unavailable.info.compatibilityStatus)
    // mrlink was already DISCONNECTED, so no transport is CONNECTED and the manager's state falls
    // to DISCONNECTED.
    assertEquals(IServiceConnection.State.DISCONNECTED, manager.state.value)
    // pc1 no longer routes anywhere; pc2's transport is untouched.
    assertTrue(manager.unpair("pc1") is Failure)
    assertTrue(manager.unpair("pc2") is Success)
    assertEquals(
        listOf(RdssResultCode.ERROR_SERVICE_SERVER_DISCONNECTED to "RIPC disconnect from RDSS"),
        errors)
    manager.close()
  }
}
