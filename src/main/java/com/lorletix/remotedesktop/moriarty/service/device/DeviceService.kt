/*
 * Tracks remote IServerListListener callbacks and pushes deduplicated server lists to them. The
 * first registration starts discovery and opens a coroutine scope on the io dispatcher. That scope
 * keeps the RDSS API active and combines discovered servers with the connected device. When the
 * last listener leaves, or reset runs, the scope is cancelled. getServerList returns a one-off
 * snapshot using the same deduplication, and listeners whose process has died are dropped during a
 * push.
 */
package com.lorletix.remotedesktop.moriarty.service.device

import android.app.Application
import android.os.DeadObjectException
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rd.aidl.IServerListListener
import com.lorletix.rd.aidl.ServerInfo
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.dedupeServers
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.repo.featureavailability.FeatureAvailabilityRepository
import com.lorletix.remotedesktop.moriarty.utils.toServerInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private const val TAG = "DeviceService"

@ScopedOn(Application::class)
class DeviceService @Inject constructor() {
    private val deviceInteractor: DeviceInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)
    private val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
    private val dispatchers: CoroutineDispatchers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
    /**
     * A copy-on-write list gives each forEach in updateListeners a snapshot, so registrations or
     * removals from other threads during a push don't disturb the iteration.
     */
    private val deviceListListeners = CopyOnWriteArrayList<IServerListListener>()
    /**
     * Non-null only between a zero-to-one listener transition and the next time the list empties
     * or reset runs; each such transition replaces it.
     */
    private var serviceScope: CoroutineScope? = null
    private val rdssAPI: RDSSAPI by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
    val listenerCount: Int
        get() = deviceListListeners.size
    private val featureAvailabilityRepository: FeatureAvailabilityRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_featureavailability_FeatureAvailabilityRepository_ULSEP_BINDING_ID)
    fun registerDeviceListListener(listener: IServerListListener?) {
        BLog.d(TAG, "registerDeviceListListener")

        listener?.let {
            // Checked before adding, so the setup below runs only when the list goes from zero to
            // one listener. A listener added twice is stored twice and receives each update twice.
            val shouldStartDiscovery = deviceListListeners.isEmpty()
            deviceListListeners.add(it)

            if (shouldStartDiscovery) {
                // Initialize feature availability repository
                featureAvailabilityRepository.init()

                // 先取消旧 scope
                serviceScope?.cancel()
                val newScope = CoroutineScope(dispatchers.io)
                serviceScope = newScope
                // keepActive runs in its own coroutine so it doesn't block the collector, and both
                // end when this scope is cancelled.
                newScope.launch { rdssAPI.keepActive() }
                deviceInteractor.startDiscoveryForMoriarty()
                // Combine discovered devices with the connected device and push updates to listeners.
                newScope.launch {
                    // combine waits until both flows have a value, then emits again whenever
                    // either changes. Each emission calls updateListeners, so collect() needs no
                    // action of its own.
                    combine(
                            deviceInteractor.rdssServers.onEach {
                                RemoteDesktopTelemetryDiscovery.logRemoteComputersUpdated(
                                    it,
                                    TAG
                                )
                            },
                            connectionInteractor.connectedDevice
                        )
                        { deviceList, connectedDevice ->
                            updateListeners(deviceList = deviceList, connectedDevice = connectedDevice)
                        }.collect()
                }
            }
        }
    }

    fun getServerList(): List<ServerInfo> {
        // Reads current values directly, so this works even when no listener is registered and no
        // scope exists.
        val connectedDevice = connectionInteractor.connectedDevice.value
        // 与 onServerListChanged(updateListeners)同口径去重
        return deviceInteractor.rdssServers.value.dedupeServers().map {
            it.toServerInfo(connectedDevice)
        }
    }

    fun unregisterDeviceListListener(listener: IServerListListener?) {
        BLog.d(TAG, "unregisterDeviceListListener")
        listener?.let {
            // remove drops one occurrence, so a listener registered twice needs two unregister
            // calls.
            deviceListListeners.remove(it)

            // Emptying the list cancels the scope, which stops keepActive and further pushes.
            if (deviceListListeners.isEmpty()) {
                serviceScope?.cancel()
                serviceScope = null
            }
        }
    }

    fun reset() {
        BLog.i(TAG, "reset")
        // 重置 discovery,清空 listener 并取消 scope
        rdssAPI.discoveryService.resetDiscoveryForMoriarty()
        // Listeners are dropped without being notified; the next registration finds the list empty
        // and starts a fresh scope.
        deviceListListeners.clear()
        serviceScope?.cancel()
        serviceScope = null
    }

    private fun updateListeners(deviceList: List<MrdsRemoteComputer>, connectedDevice: ConnectedDevice?) {
        val deadListeners = mutableListOf<IServerListListener>()
        // 去重再下发
        val deduped = deviceList.dedupeServers()
        deviceListListeners.forEach { listener ->
            try {
                listener.onServerListChanged(deduped.map { it.toServerInfo(connectedDevice) })
            } catch (e: DeadObjectException) {
                deadListeners.add(listener)
            }
        }
        // Removal waits until the loop ends. If this empties the list, unregistering cancels the
        // very scope running this collector.
        deadListeners.forEach { listener -> unregisterDeviceListListener(listener) }
    }
}
