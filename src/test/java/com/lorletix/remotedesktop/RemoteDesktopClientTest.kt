/*
 * Binds a RemoteDesktopClient to an in-process Stub through Robolectric's bindService shadow and
 * records the names from each serverList emission. It then disconnects and reconnects, and checks
 * that a collector started before the first connect still gets the list pushed afterwards.
 */
package com.lorletix.remotedesktop

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.lorletix.rd.aidl.IRemoteDesktopService
import com.lorletix.rd.aidl.IServerInfoListener
import com.lorletix.rd.aidl.IServerListListener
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The client of the panel's status service, as the service app's availability monitor uses it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteDesktopClientTest {
  /**
   * Unconfined runs the collector in the launching thread until it first suspends; tearDown
   * cancels it so it does not outlive the test.
   */
  private val scope = CoroutineScope(Dispatchers.Unconfined)

  @After
  fun tearDown() {
    scope.cancel()
  }

  /** The panel's status service: it pushes its computers to the list listeners it holds. */
  private class StatusService : IRemoteDesktopService.Stub() {
    private val listeners = mutableListOf<IServerListListener>()
    private var servers = listOf<com.lorletix.rd.aidl.ServerInfo>()

    /**
     * Replaces the whole list, then notifies only the listeners registered at that moment.
     */
    fun push(vararg names: String) {
      // Each name serves as both id and name.
      servers = names.map { com.lorletix.rd.aidl.ServerInfo().apply { id = it; name = it; status = 3 } }
      listeners.forEach { it.onServerListChanged(servers) }
    }

    override fun getInterfaceVersion() = 2

    override fun getConnectedServerInfo(): com.lorletix.rd.aidl.ServerInfo? = null

    /**
     * Returns the last pushed list, or an empty list before any push.
     */
    override fun getServerList() = servers

    override fun registerConnectedServerListener(listener: IServerInfoListener) {}

    override fun unregisterConnectedServerListener(listener: IServerInfoListener) {}

    override fun registerServerListListener(listener: IServerListListener) {
      listeners += listener
    }

    override fun unregisterServerListListener(listener: IServerListListener) {
      listeners -= listener
    }
  }

  @Test
  fun aCollectorStillGetsTheListAfterDisconnectAndConnect() {
    val app = RuntimeEnvironment.getApplication()
    val service = StatusService()
    // The shadow answers bindService for this action and package with the stub and the given
    // component name.
    val intent = Intent("com.lorletix.intent.action.REMOTE_DESKTOP_PROVIDER").setPackage("com.lorletix.remotedesktop")
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.lorletix.remotedesktop", "StatusService"), service)
    val client = RemoteDesktopClient(app)
    val lists = CopyOnWriteArrayList<List<String>>()
    scope.launch { client.serverList.collect { list -> lists += list.map { it.name } } }
    client.connect()
    // The service-connected callback is delivered on the main looper, so idling before the push
    // lets the client register its listener first.
    shadowOf(Looper.getMainLooper()).idle()
    service.push("Den PC")

    client.disconnect()
    shadowOf(Looper.getMainLooper()).idle()
    client.connect()
    shadowOf(Looper.getMainLooper()).idle()
    service.push("Den PC", "Attic Mac")

    // Only the latest emission is checked, and in the order pushed.
    assertEquals(listOf("Den PC", "Attic Mac"), lists.last())
  }
}
