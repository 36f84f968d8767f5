/*
 * Application-scoped core that takes a connection service and a device service from the
 * application scope and exposes both through one AIDL binder. init suspends until the connection
 * service's init, launched as a child coroutine, completes, so a caller's scope can cancel it. The
 * binder is built at construction and does not depend on init having run.
 */
package com.lorletix.remotedesktop.moriarty.service

import android.app.Application
import android.os.IBinder
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rd.aidl.IRemoteDesktopService
import com.lorletix.rd.aidl.IServerInfoListener
import com.lorletix.rd.aidl.IServerListListener
import com.lorletix.remotedesktop.moriarty.service.connection.ConnectionService
import com.lorletix.remotedesktop.moriarty.service.device.DeviceService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@ScopedOn(Application::class)
class RemoteDesktopService @Inject constructor(
) {

    /**
     * Internal, so other code in this module can reach the connection service directly.
     */
    internal val connectionService: ConnectionService by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_connection_ConnectionService_ULSEP_BINDING_ID)
    private val deviceService: DeviceService by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_device_DeviceService_ULSEP_BINDING_ID)

    /**
     * Initialize the service.
     */
    suspend fun init() = coroutineScope { launch { connectionService.init() } }

    /**
     * Each method forwards straight to the connection or device service.
     */
    val binder: IBinder = object : IRemoteDesktopService.Stub() {
        override fun getConnectedServerInfo() = connectionService.getConnectedServerInfo()

        override fun registerConnectedServerListener(listener: IServerInfoListener?) = connectionService.registerConnectedServerListener(listener)

        override fun unregisterConnectedServerListener(listener: IServerInfoListener?) = connectionService.unregisterConnectedServerListener(listener)

        override fun getServerList() = deviceService.getServerList()

        // Server-list listeners map onto the device service's device-list listener methods.
        override fun registerServerListListener(listener: IServerListListener?) = deviceService.registerDeviceListListener(listener)

        override fun unregisterServerListListener(listener: IServerListListener?) = deviceService.unregisterDeviceListListener(listener)

        // Constant version number that clients read through the AIDL interface.
        override fun getInterfaceVersion() = 2
    }
}
