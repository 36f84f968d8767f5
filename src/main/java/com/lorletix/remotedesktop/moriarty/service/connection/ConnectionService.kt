/*
 * Relays the connected remote-desktop server, as ServerInfo objects, to IServerInfoListener
 * callbacks registered over AIDL. init collects the interactor's connectedDevice flow and, on each
 * emission, notifies every listener and logs a telemetry event for each delivery.
 * getConnectedServerInfo reads the flow's current value on demand. Both paths stamp a numeric
 * status onto the ServerInfo.
 */
package com.lorletix.remotedesktop.moriarty.service.connection

import android.app.Application
import android.os.DeadObjectException
import android.util.Log

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rd.aidl.IServerInfoListener
import com.lorletix.rd.aidl.ServerInfo
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.moriarty.utils.toServerInfo
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "ConnectionService"

@ScopedOn(Application::class)
class ConnectionService @Inject constructor() {
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  /**
   * Must run in a coroutine and returns only when collecting connectedDevice ends; any listener
   * exception other than DeadObjectException propagates out and stops it.
   */
  suspend fun init() {
    var deadListeners: MutableList<IServerInfoListener>

    connectionInteractor.connectedDevice.collect { connectedServer ->
      deadListeners = mutableListOf()

      BLog.i(TAG, "connectedServer: $connectedServer")

      connectedServerListeners.forEach { listener ->
        val publicEvent =
            RemoteDesktopTelemetry.event("moriarty_service_connections")
                .subcategory("connections_notify_listener_device_changed")

        try {
          // A null connectedServer or server yields a null ServerInfo, which listeners receive as
          // is.
          listener.onConnectServerInfoChanged(
              legacyAddConnectionStatusToServerInfo(connectedServer?.server?.toServerInfo()))
          publicEvent.success(true)
        } catch (error: DeadObjectException) {
          publicEvent.exception(error.toString()).success(false)
          deadListeners.add(listener)
        }

        publicEvent.log(TAG, Log.INFO)
      }

      // Dead listeners are removed only after the loop, once every listener has been notified.
      deadListeners.forEach { deadListener -> unregisterConnectedServerListener(deadListener) }
    }
  }

  fun getConnectedServerInfo(): ServerInfo? {
    RemoteDesktopTelemetry.event("moriarty_service_connections")
        .subcategory("connections_get_connected_server")
        .log(TAG, Log.INFO)

    return legacyAddConnectionStatusToServerInfo(
        connectionInteractor.connectedDevice.value?.server?.toServerInfo())
  }

  /**
   * Null is ignored, but the telemetry event is still logged; registering one listener twice makes
   * it get notified twice per emission.
   */
  fun registerConnectedServerListener(listener: IServerInfoListener?) {
    if (listener != null) {
      connectedServerListeners.add(listener)
    }

    RemoteDesktopTelemetry.event("moriarty_service_connections")
        .subcategory("connections_register_listener")
        .log(TAG, Log.INFO)
  }

  /**
   * remove drops only the first matching entry.
   */
  fun unregisterConnectedServerListener(listener: IServerInfoListener?) {
    if (listener != null) {
      connectedServerListeners.remove(listener)
    }

    RemoteDesktopTelemetry.event("moriarty_service_connections")
        .subcategory("connections_unregister_listener")
        .log(TAG, Log.INFO)
  }

  private fun legacyAddConnectionStatusToServerInfo(serverInfo: ServerInfo?): ServerInfo? {
    if (serverInfo != null) {
      // 2 once the connection is established, 1 while it is not yet, 0 without a device
      var status = 0
      // Status comes from connectedDevice's current value, not from the item passed in.
      if (connectionInteractor.connectedDevice.value != null) {
        if (connectionInteractor.connectedDevice.value?.hasEstablishedConnection == true) {
          status = 2
        } else if (connectionInteractor.connectedDevice.value?.hasEstablishedConnection == false) {
          status = 1
        }
      }

      // The passed object is changed in place and returned.
      serverInfo.status = status
      return serverInfo
    }

    return null
  }

  private val connectedServerListeners: MutableList<IServerInfoListener>

  /**
   * A CopyOnWriteArrayList lets register and unregister run alongside the forEach in init, which
   * walks a snapshot taken when it starts.
   */
  init {
    this.connectedServerListeners = CopyOnWriteArrayList<IServerInfoListener>()
  }
}
