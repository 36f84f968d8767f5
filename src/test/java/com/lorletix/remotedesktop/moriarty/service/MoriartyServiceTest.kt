/*
 * Binds the real service under Robolectric and uses it through its AIDL interface as a client app
 * would. The tests register server-list and connected-server listeners, read the list, and watch
 * statuses change as the shared connection interactor connects and disconnects. Computers come
 * from a system property or from PanelHarness. Callbacks are gathered into CopyOnWriteArrayLists,
 * and awaitMain waits for each asynchronous update to show. Teardown closes any connection,
 * cancels the scope and clears the property, so one test's state does not reach the next.
 */
package com.lorletix.remotedesktop.moriarty.service

import android.app.Application
import android.content.Intent
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.rd.aidl.IRemoteDesktopService
import com.lorletix.rd.aidl.IServerInfoListener
import com.lorletix.rd.aidl.IServerListListener
import com.lorletix.rd.aidl.ServerInfo
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.testing.PanelConfig
import com.lorletix.remotedesktop.testing.ServiceApp
import com.lorletix.remotedesktop.testing.awaitMain
import com.meta.common.appcontext.AppContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The status API other apps bind (J36): the computers around and the one connected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [PanelConfig.SANDBOX])
class MoriartyServiceTest {
  /**
   * Resolved from the application scope, so it is the same interactor whose connection state the
   * bound service reports.
   */
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  /**
   * The interactor's event listening and establishConnection run here, off the test thread, while
   * the test polls; the scope is cancelled in tearDown.
   */
  private val scope = CoroutineScope(Dispatchers.Default)

  @After
  fun tearDown() {
    PanelConfig.clear()
    // Returns the shared interactor to a disconnected state however far the test got.
    connectionInteractor.closeConnection(true, DisconnectReason.UserPressedDisconnectButton)
    scope.cancel()
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  @Test
  fun boundClientReadsOneEntryPerComputerAndFollowsTheConnection() {
    // The same Mac answers at two addresses: clients see it once.
    System.setProperty(
        RemoteComputers.PROPERTY,
        "name=Status Mac; platform=Mac; address=status-mac-b; paired=true|" +
            "name=Status Mac; platform=Mac; address=status-mac-a; paired=true|" +
            "name=Status PC; platform=Windows; address=status-pc; paired=true")
    val app = RuntimeEnvironment.getApplication()
    AppContext.set(app)
    PanelConfig.serve()
    ServiceApp.install(app)
    val intent = Intent("com.lorletix.intent.action.REMOTE_DESKTOP_PROVIDER").setPackage(app.packageName)
    val service = Robolectric.buildService(MoriartyService::class.java, intent).create().get()
    // In one process, Stub.asInterface returns the local service object, so calls on api reach the
    // service directly without parcelling.
    val api = IRemoteDesktopService.Stub.asInterface(service.onBind(intent))
    assertEquals(2, api.interfaceVersion)

    val lists = CopyOnWriteArrayList<List<ServerInfo>>()
    val listListener =
        object : IServerListListener.Stub() {
          override fun onServerListChanged(serverList: MutableList<ServerInfo>) {
            // toList keeps a snapshot of each list received, so the history records what each call
            // delivered.
            lists += serverList.toList()
          }

          // Reports version 2, the same as the service's interfaceVersion asserted above.
          override fun getInterfaceVersion() = 2
        }
    val connected = CopyOnWriteArrayList<ServerInfo?>()
    api.registerConnectedServerListener(
        object : IServerInfoListener.Stub() {
          override fun onConnectServerInfoChanged(serverInfo: ServerInfo?) {
            connected += serverInfo
          }

          override fun getInterfaceVersion() = 2
        })
    // The first list listener starts discovery.
    api.registerServerListListener(listListener)
    // Two entries: the Mac's two addresses merged into one, plus the PC.
    awaitMain("server list") { lists.lastOrNull()?.size == 2 }
    val byName = lists.last().associateBy { it.name }
    // Status 3 = available; type 1 = the Mac/PC companion app. Of equal routes the first address
    // in order is kept.
    assertEquals(listOf(3, 3), byName.values.map { it.status })
    assertEquals(listOf(1, 1), byName.values.map { it.type })
    // The Mac is looked up by its -a address and its id must match the merged entry. So -a is the
    // address kept, although -b comes first in the property.
    val mac = RemoteComputers.find("status-mac-a")!!
    assertEquals(mac.id, byName.getValue("Status Mac").id)
    // The list read through the getter must match the last list pushed to the listener, id for id
    // and in order.
    assertEquals(lists.last().map { it.id }, api.serverList.map { it.id })
    // With no connection yet, the getter returns null rather than an entry with a status.
    assertNull(api.connectedServerInfo)

    // Connecting: status 1 until the stream is established, then 2; closing clears it.
    // The main window's navigation follows the stream's events.
    scope.launch { connectionInteractor.startListeningForServerEvents() }
    connectionInteractor.tryDirectConnectToServer(mac.id)
    // The connecting status is readable right after tryDirectConnectToServer returns, with no
    // wait.
    assertEquals(1, api.connectedServerInfo!!.status)
    val pc = RemoteComputers.find("status-pc")!!
    // The list entries track the connection too: the Mac shows 1 while the PC stays at 3.
    assertEquals(1, api.serverList.single { it.name == "Status Mac" }.status)
    assertEquals(3, api.serverList.single { it.name == "Status PC" }.status)
    // The arguments for establishConnection come from the device the interactor now records as
    // connected.
    val server = connectionInteractor.connectedDevice.value!!.server
    // As the streaming screen does.
    scope.launch {
      connectionInteractor.establishConnection(
          server.serverUri, server.persistedServerId, server.serverType, server.connectionType,
          server.connectionMedium)
    }
    awaitMain("established") { api.connectedServerInfo?.status == 2 }
    // The listener callback may come after the getter changes, so each is awaited on its own.
    awaitMain("listener told") { connected.lastOrNull()?.status == 2 }
    assertEquals(mac.id, connected.last()!!.id)
    assertEquals(2, api.serverList.single { it.name == "Status Mac" }.status)

    connectionInteractor.closeConnection(true, DisconnectReason.UserPressedDisconnectButton)
    // After close, both the getter and the last callback value become null.
    awaitMain("disconnected") { api.connectedServerInfo == null && connected.last() == null }
    // Read while still registered: the last list listener leaving ends the RDSS subscriber, and
    // the instance's teardown on a worker thread (stopDiscovery) then empties the list.
    assertEquals(pc.id, api.serverList.single { it.name == "Status PC" }.id)
    api.unregisterServerListListener(listListener)
  }

  /** With the headset's screen off discovery stops and the list is cleared; screen on, it is found again. */
  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.moriarty.service.device"])
  fun screenOffClearsTheListUntilDiscoveryRestarts() {
    val app = RuntimeEnvironment.getApplication()
    // The harness supplies one computer, so the list size moves between 1 and 0.
    PanelHarness.start("name=Night Mac; platform=Mac; address=night; paired=true")
    try {
      val intent = Intent("com.lorletix.intent.action.REMOTE_DESKTOP_PROVIDER").setPackage(app.packageName)
      val api =
          IRemoteDesktopService.Stub.asInterface(
              Robolectric.buildService(MoriartyService::class.java, intent).create().get().onBind(intent))
      // Registering a list listener starts discovery; without one the list would never fill.
      api.registerServerListListener(
          object : IServerListListener.Stub() {
            override fun onServerListChanged(serverList: MutableList<ServerInfo>) {}

            override fun getInterfaceVersion() = 2
          })
      awaitMain("listed") { api.serverList.size == 1 }
      // Screen state changes are sent as app broadcasts, which the service's receiver handles.
      app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
      awaitMain("cleared") { api.serverList.isEmpty() }
      app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
      awaitMain("found again") { api.serverList.size == 1 }
    } finally {
      // Runs even when an await fails, so the harness never stays running into the next test.
      PanelHarness.stop()
    }
  }

  /** A client that unregisters when it is told of the connection does not keep the next from it. */
  @Test
  fun aListenerLeavingWhenToldDoesNotSkipTheNextOne() {
    val app = RuntimeEnvironment.getApplication()
    PanelHarness.start("name=Desk Mac; platform=Mac; address=desk; paired=true")
    try {
      val intent = Intent("com.lorletix.intent.action.REMOTE_DESKTOP_PROVIDER").setPackage(app.packageName)
      val api =
          IRemoteDesktopService.Stub.asInterface(
              Robolectric.buildService(MoriartyService::class.java, intent).create().get().onBind(intent))
      val told = CopyOnWriteArrayList<String>()
      api.registerConnectedServerListener(
          object : IServerInfoListener.Stub() {
            override fun onConnectServerInfoChanged(serverInfo: ServerInfo?) {
              told += "leaving ${serverInfo?.status}"
              // Unregistering from inside the callback changes the listener set while the service
              // is still delivering this change.
              api.unregisterConnectedServerListener(this)
            }

            override fun getInterfaceVersion() = 2
          })
      // Registered after the leaving listener, so the change that makes the first one leave must
      // still reach this one.
      api.registerConnectedServerListener(
          object : IServerInfoListener.Stub() {
            override fun onConnectServerInfoChanged(serverInfo: ServerInfo?) {
              told += "staying ${serverInfo?.status}"
            }

            override fun getInterfaceVersion() = 2
          })
      awaitMain("listed") { PanelHarness.computer("Desk Mac") != null }
      // Connects by the server URI the harness lists for the computer, where the first test used
      // an id.
      connectionInteractor.tryDirectConnectToServer(PanelHarness.computer("Desk Mac")!!.serverUri)
      awaitMain("leaving told") { told.isNotEmpty() }
      // The one still registered hears of the same change as the one that left.
      val change = told.first().removePrefix("leaving ")
      awaitMain("staying told") { "staying $change" in told }
    } finally {
      PanelHarness.stop()
    }
  }
}
