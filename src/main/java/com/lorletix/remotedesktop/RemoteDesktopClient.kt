/*
 * Binds to a remote desktop service over Android binder IPC and exposes its connected-server info
 * and its server list as Kotlin flows. Each flow collector adds a local listener to one of two
 * maps, and one shared binder-side listener per kind relays service updates to every local
 * listener of that kind. connect() moves the state to CONNECTING and binds. onServiceConnected
 * stores the binder, sets CONNECTED, registers the binder-side listeners for local listeners
 * already waiting and hands each one a freshly fetched value. A DeadObjectException or a binder
 * death sets DISCONNECTED, while disconnect() unregisters the binder-side listeners and unbinds.
 */
package com.lorletix.remotedesktop

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.IBinder
import android.os.RemoteException
import com.facebook.debug.log.BLog
import com.lorletix.rd.aidl.IRemoteDesktopService
import com.lorletix.rd.aidl.IServerInfoListener
import com.lorletix.rd.aidl.IServerListListener
import com.lorletix.remotedesktop.telemetry.MoriartyTelemetry
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.concurrent.atomic.AtomicReference

/**
 * The instance is its own ServiceConnection, so the same object is passed to bindService and
 * unbindService. Collectors may subscribe before connect(), but they receive service data only
 * once the connection reaches CONNECTED.
 */
class RemoteDesktopClient(private val context: Context) : ServiceConnection {

    /**
     * Local listeners are keyed by their hashCode, so a second listener with an equal hash code
     * replaces the first. The map is changed only inside synchronized methods.
     */
    private val connectionCallbacks = mutableMapOf<Int, RemoteDesktopClientListener>()
    private val serverListCallbacks = mutableMapOf<Int, ServerListListener>()
    /**
     * Normal cycle is DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING. The value is atomic
     * because connect(), binder callbacks and the death recipient set it from different threads.
     */
    private val serviceConnectionState =
        AtomicReference<ServiceConnectionState>(ServiceConnectionState.DISCONNECTED)

    /**
     * A new instance is made on every successful connect(), and all logging goes through ?., so
     * nothing is logged before the first connect().
     */
    private var moriartyTelemetry: MoriartyTelemetry? = null
    /**
     * Assigned only in onServiceConnected, and reading it earlier throws, which is why each remote
     * call here first checks for CONNECTED or runs after the assignment.
     */
    private lateinit var remotedesktop: IRemoteDesktopService

    /**
     * The service calls this one binder-side object with new info, and it logs the change and
     * passes the value to every local listener.
     */
    private val connectedServerInfoListener = ConnectedServerInfoListenerType { connectedServerInfo
        ->
        moriartyTelemetry?.log(MoriartyTelemetry.Event.CONNECTED_SERVER_INFO_CHANGED)
        notifyCallbacks(connectionCallbacks) { listener ->
            listener.onServiceInfo(connectedServerInfo)
        }
    }

    /**
     * Passes each server list pushed by the service to every local server-list listener.
     */
    private val serverListListener = ServerListListenerType { serverList ->
        notifyCallbacks(serverListCallbacks) { it.onServerListChanged(serverList) }
    }

    /**
     * Returns null when the binder call fails, or whatever ServerInfo.from returns. Only
     * DeadObjectException marks the state DISCONNECTED, so later register and unregister calls
     * skip the remote side, while other RemoteExceptions leave the state as it is.
     */
    private fun fetchConnectedServerInfo(): ServerInfo? {
        var connectedServerInfo: ServerInfo? = null
        try {
            connectedServerInfo = ServerInfo.from(remotedesktop.connectedServerInfo)
            BLog.i(TAG, "getConnectedServerInfo, connectedServerInfo [$connectedServerInfo]")
            moriartyTelemetry?.log(MoriartyTelemetry.Event.SERVER_INFO_RETRIEVED)
        } catch (e: DeadObjectException) {
            moriartyTelemetry?.log(MoriartyTelemetry.Event.GET_SERVER_INFO_DEAD_OBJECT_EXCEPTION)
            serviceConnectionState.set(ServiceConnectionState.DISCONNECTED)
        } catch (e: RemoteException) {
            moriartyTelemetry?.log(MoriartyTelemetry.Event.GET_SERVER_INFO_REMOTE_EXCEPTION)
        }
        return connectedServerInfo
    }

    /**
     * Each collector gets its own listener. Values arrive only when the service reports a change
     * or when onServiceConnected pushes a fetched value, so no current value is sent on
     * collection. trySend never suspends the binder thread, and it drops a value if the buffer is
     * full.
     */
    val connectedServerInfo: Flow<ServerInfo?> =
        callbackFlow<ServerInfo?> {
            val listener = RemoteDesktopClientListener { info -> trySend(info) }
            registerConnectedServerListener(listener)
            // Keeps the producer open until the collector cancels, then removes the listener,
            // which unregisters the binder-side listener if it was the last one.
            awaitClose() { unregisterConnectedServerListener(listener) }
        }

    @Synchronized
    private fun registerConnectedServerListener(callback: RemoteDesktopClientListener) {
        // The remote listener is registered only on the change from zero to one local listener
        // while CONNECTED. When not connected, the local listener is just stored, and
        // onServiceConnected registers remotely later.
        if (
            connectionCallbacks.isEmpty() &&
                serviceConnectionState.get() == ServiceConnectionState.CONNECTED
        ) {
            try {
                remotedesktop.registerConnectedServerListener(connectedServerInfoListener)
            } catch (e: DeadObjectException) {
                moriartyTelemetry?.log(
                    MoriartyTelemetry.Event.REGISTER_LISTENER_DEAD_OBJECT_EXCEPTION
                )
                serviceConnectionState.set(ServiceConnectionState.DISCONNECTED)
            } catch (e: RemoteException) {
                moriartyTelemetry?.log(MoriartyTelemetry.Event.REGISTER_LISTENER_REMOTE_EXCEPTION)
            }
        }
        // Stored even when the remote registration failed, so the listener stays in the map for a
        // later connection.
        connectionCallbacks[callback.hashCode()] = callback
    }

    @Synchronized
    internal fun unregisterConnectedServerListener(callback: RemoteDesktopClientListener) {
        // Removing first lets isEmpty tell whether this was the last listener. An unknown listener
        // removes nothing, but the remote unregister still runs if the map is empty and the state
        // is CONNECTED.
        connectionCallbacks.remove(callback.hashCode())
        if (
            connectionCallbacks.isEmpty() &&
                serviceConnectionState.get() == ServiceConnectionState.CONNECTED
        ) {
            try {
                remotedesktop.unregisterConnectedServerListener(connectedServerInfoListener)
            } catch (e: DeadObjectException) {
                moriartyTelemetry?.log(
                    MoriartyTelemetry.Event.UNREGISTER_LISTENER_DEAD_OBJECT_EXCEPTION
                )
                // Unlike the register path, a dead object here leaves the state unchanged.
                return
            } catch (e: RemoteException) {
                moriartyTelemetry?.log(MoriartyTelemetry.Event.UNREGISTER_LISTENER_REMOTE_EXCEPTION)
                return
            }
        }
    }

    /**
     * Returns an empty list on any RemoteException. Entries that convert to null are dropped, so
     * three service entries with one unconvertible entry give a list of two.
     */
    private fun fetchServerList(): List<ServerInfo> {
        var serverList = listOf<ServerInfo>()
        try {
            serverList =
                remotedesktop.serverList.map { serverInfo -> ServerInfo.from(serverInfo) }.filterNotNull()
            BLog.i(TAG, "getServerList, serverList [$serverList]")
        } catch (e: DeadObjectException) {
            moriartyTelemetry?.log(MoriartyTelemetry.Event.GET_SERVER_LIST_DEAD_OBJECT_EXCEPTION)
            serviceConnectionState.set(ServiceConnectionState.DISCONNECTED)
        } catch (e: RemoteException) {
            moriartyTelemetry?.log(MoriartyTelemetry.Event.GET_SERVER_LIST_REMOTE_EXCEPTION)
        }
        return serverList
    }

    /**
     * When already connected, a new collector gets the current list at once instead of waiting for
     * the next change. The listener is registered before the fetch, so a change in between is
     * still delivered.
     */
    val serverList: Flow<List<ServerInfo>> =
        callbackFlow<List<ServerInfo>> {
            val listener = ServerListListener { serverList -> trySend(serverList) }
            registerServerListListener(listener)
            if (serviceConnectionState.get() == ServiceConnectionState.CONNECTED) {
                trySend(fetchServerList())
            }
            awaitClose() { unregisterServerListListener(listener) }
        }

    @Synchronized
    private fun registerServerListListener(callback: ServerListListener) {
        // Same zero-to-one rule as registerConnectedServerListener, using the server-list map and
        // the server-list binder listener.
        if (
            serverListCallbacks.isEmpty() &&
                serviceConnectionState.get() == ServiceConnectionState.CONNECTED
        ) {
            try {
                remotedesktop.registerServerListListener(serverListListener)
            } catch (e: DeadObjectException) {
                moriartyTelemetry?.log(
                    MoriartyTelemetry.Event.REGISTER_LISTENER_DEAD_OBJECT_EXCEPTION
                )
                serviceConnectionState.set(ServiceConnectionState.DISCONNECTED)
            } catch (e: RemoteException) {
                moriartyTelemetry?.log(MoriartyTelemetry.Event.REGISTER_LISTENER_REMOTE_EXCEPTION)
            }
        }
        serverListCallbacks[callback.hashCode()] = callback
    }

    @Synchronized
    internal fun unregisterServerListListener(callback: ServerListListener) {
        // Removal comes before the emptiness check, so the remote listener is dropped only when
        // the last local one leaves.
        serverListCallbacks.remove(callback.hashCode())
        if (
            serverListCallbacks.isEmpty() &&
                serviceConnectionState.get() == ServiceConnectionState.CONNECTED
        ) {
            try {
                remotedesktop.unregisterServerListListener(serverListListener)
            } catch (e: DeadObjectException) {
                moriartyTelemetry?.log(
                    MoriartyTelemetry.Event.UNREGISTER_LISTENER_DEAD_OBJECT_EXCEPTION
                )
                return
            } catch (e: RemoteException) {
                moriartyTelemetry?.log(MoriartyTelemetry.Event.UNREGISTER_LISTENER_REMOTE_EXCEPTION)
                return
            }
        }
    }

    /**
     * The DISCONNECTING case comes first because disconnect() itself leaves the state there.
     * compareAndSet lets only one caller win, and calls made while CONNECTING or CONNECTED return
     * with a warning.
     */
    fun connect() {
        BLog.d(TAG, "connect to service")
        if (
            !serviceConnectionState.compareAndSet(
                ServiceConnectionState.DISCONNECTING,
                ServiceConnectionState.CONNECTING,
            ) &&
                !serviceConnectionState.compareAndSet(
                    ServiceConnectionState.DISCONNECTED,
                    ServiceConnectionState.CONNECTING,
                )
        ) {
            BLog.w(TAG, "connect() called while already connected")
            return
        }
        moriartyTelemetry = MoriartyTelemetry(context)
        moriartyTelemetry?.log(MoriartyTelemetry.Event.CONNECT_TO_SERVICE)
        bind()
    }

    /**
     * Synchronized so it cannot interleave with listener registration and unregistration on the
     * same lock.
     */
    @Synchronized
    fun disconnect() {
        BLog.d(TAG, "disconnect from service")
        // Only CONNECTED and CONNECTING move to DISCONNECTING. Other states are kept, and the
        // check below returns early for DISCONNECTING.
        val oldState =
            serviceConnectionState.getAndUpdate { serviceConnectionState ->
                when (serviceConnectionState) {
                    ServiceConnectionState.CONNECTED,
                    ServiceConnectionState.CONNECTING -> ServiceConnectionState.DISCONNECTING
                    else -> serviceConnectionState
                }
            }
        if (
            !setOf(
                    ServiceConnectionState.CONNECTED,
                    ServiceConnectionState.CONNECTING,
                    ServiceConnectionState.DISCONNECTED,
                )
                .contains(oldState)
        ) {
            BLog.w(TAG, "disconnect() called while not connected")
            return
        }
        // Remote calls are made only from CONNECTED, because in CONNECTING the lateinit
        // remotedesktop may not be assigned yet. Local listeners are kept, so a later connect()
        // registers them again.
        if (oldState == ServiceConnectionState.CONNECTED) {
            try {
                // Each unregister has its own try, so a failure of the first still lets the second
                // run.
                remotedesktop.unregisterConnectedServerListener(connectedServerInfoListener)
            } catch (e: DeadObjectException) {
                moriartyTelemetry?.log(
                    MoriartyTelemetry.Event.UNREGISTER_LISTENER_DEAD_OBJECT_EXCEPTION
                )
            } catch (e: RemoteException) {
                moriartyTelemetry?.log(MoriartyTelemetry.Event.UNREGISTER_LISTENER_REMOTE_EXCEPTION)
            }
            try {
                remotedesktop.unregisterServerListListener(serverListListener)
            } catch (e: DeadObjectException) {
                moriartyTelemetry?.log(
                    MoriartyTelemetry.Event.UNREGISTER_LISTENER_DEAD_OBJECT_EXCEPTION
                )
            } catch (e: RemoteException) {
                moriartyTelemetry?.log(MoriartyTelemetry.Event.UNREGISTER_LISTENER_REMOTE_EXCEPTION)
            }
        }
        // Unbinding runs for CONNECTING, CONNECTED and DISCONNECTED, since a lost connection may
        // still be bound. If the service is not bound, the IllegalArgumentException is logged and
        // ignored.
        try {
            context.unbindService(this)
            moriartyTelemetry?.log(MoriartyTelemetry.Event.DISCONNECT_FROM_SERVICE)
        } catch (ex: IllegalArgumentException) {
            BLog.w(TAG, "unbindService() failed, ignoring. Ex: ${ex.message}")
        }
    }

    private fun bind(): Boolean {
        // An explicit package is set because bindService on current Android rejects implicit
        // intents. BIND_AUTO_CREATE starts the service if it is not running.
        val intent =
            Intent("com.lorletix.intent.action.REMOTE_DESKTOP_PROVIDER")
                .setPackage("com.lorletix.remotedesktop")
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    override fun onServiceConnected(component: ComponentName, service: IBinder) {
        BLog.i(TAG, "onServiceConnected")
        // A callback that arrives after disconnect() has moved the state to DISCONNECTING, or one
        // that arrives again without a new connect(), is ignored, and the binder is not stored.
        if (serviceConnectionState.get() != ServiceConnectionState.CONNECTING) {
            BLog.w(TAG, "onServiceConnected() called while not connecting")
            return
        }
        remotedesktop = IRemoteDesktopService.Stub.asInterface(service)
        try {
            // The death recipient moves the state to DISCONNECTED when the service process dies.
            // If linking fails, only a warning is logged and the connection still goes on to
            // CONNECTED.
            service.linkToDeath(
                object : IBinder.DeathRecipient {
                    override fun binderDied() {
                        moriartyTelemetry?.log(MoriartyTelemetry.Event.SERVICE_DIED)
                        serviceConnectionState.set(ServiceConnectionState.DISCONNECTED)
                    }
                },
                0,
            )
        } catch (ex: RemoteException) {
            BLog.w(TAG, "Failed to link to death: ${ex.message}")
        }
        // CONNECTED is set before the maps are checked, so a listener added from now on registers
        // remotely through its own register method.
        serviceConnectionState.set(ServiceConnectionState.CONNECTED)
        if (connectionCallbacks.isNotEmpty()) {
            try {
                remotedesktop.registerConnectedServerListener(connectedServerInfoListener)
                // Each local listener triggers its own fetch, so n listeners mean n binder calls,
                // and a failed fetch hands that listener null.
                notifyCallbacks(connectionCallbacks) { remoteDesktopClientListener ->
                    remoteDesktopClientListener.onServiceInfo(fetchConnectedServerInfo())
                }
            } catch (e: DeadObjectException) {
                moriartyTelemetry?.log(
                    MoriartyTelemetry.Event.REGISTER_LISTENER_DEAD_OBJECT_EXCEPTION
                )
                // Returning here skips the server-list registration and the SERVICE_CONNECTED log.
                serviceConnectionState.set(ServiceConnectionState.DISCONNECTED)
                return
            } catch (e: RemoteException) {
                moriartyTelemetry?.log(MoriartyTelemetry.Event.REGISTER_LISTENER_REMOTE_EXCEPTION)
            }
        }
        if (serverListCallbacks.isNotEmpty()) {
            try {
                remotedesktop.registerServerListListener(serverListListener)
                // A failed fetch gives that listener an empty list instead of an exception.
                notifyCallbacks(serverListCallbacks) { serverListListener ->
                    serverListListener.onServerListChanged(fetchServerList())
                }
            } catch (e: DeadObjectException) {
                moriartyTelemetry?.log(
                    MoriartyTelemetry.Event.REGISTER_LISTENER_DEAD_OBJECT_EXCEPTION
                )
                serviceConnectionState.set(ServiceConnectionState.DISCONNECTED)
                return
            } catch (e: RemoteException) {
                moriartyTelemetry?.log(MoriartyTelemetry.Event.REGISTER_LISTENER_REMOTE_EXCEPTION)
            }
        }
        moriartyTelemetry?.log(MoriartyTelemetry.Event.SERVICE_CONNECTED)
    }

    /**
     * Only the state changes: the binder reference and both listener maps stay. A later
     * onServiceConnected is acted on only after connect() has set CONNECTING again.
     */
    override fun onServiceDisconnected(component: ComponentName) {
        BLog.i(TAG, "onServiceDisconnected")
        serviceConnectionState.set(ServiceConnectionState.DISCONNECTED)
        moriartyTelemetry?.log(MoriartyTelemetry.Event.SERVICE_DISCONNECTED)
    }

    // Snapshot the listeners under the lock, then invoke them outside of it.
    private fun <T> notifyCallbacks(callbacks: Map<Int, T>, withListener: (T) -> Unit) {
        // The copy lets a listener register or unregister while being notified without changing
        // the list being iterated. The callbacks run on the calling thread, outside the lock.
        val listeners =
            synchronized(this) { callbacks.values.toList() }
        listeners.forEach(withListener)
    }

    companion object {
        private const val TAG = "RemoteDesktopClient"
    }
}
