/*
 * Mirrors the remote desktop client's server list into the object detection repository while
 * polling is on. startPolling launches one coroutine in the shared scope. That coroutine connects
 * the client when collection begins, turns each deduplicated server list into paired computer
 * models and registers them, then disconnects when the flow ends or is cancelled. The single job
 * field is the only state: stopPolling cancels and clears it, and refresh restarts it only while
 * it is active. Because startPolling returns early while a job is active, repeated calls never
 * start a second collector.
 */
package com.lorletix.mrds.msft.discovery

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.mrds.repository.PairedComputerModel
import com.lorletix.mrds.repository.PairedComputerModelAvailability
import com.lorletix.mrds.repository.PairedComputerServerType
import com.lorletix.mrds.utils.ScopeManager
import com.lorletix.remotedesktop.RemoteDesktopClient
import com.lorletix.remotedesktop.ServerStatus
import com.lorletix.remotedesktop.ServerType
import com.lorletix.remotedesktop.dedupe
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

private const val TAG = "GenericAvailabilityMonitor"

class GenericAvailabilityMonitor : AvailabilityMonitor {

    private val scopeManager: ScopeManager by
    ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID)

    internal val repository: ObjectDetectionRepository by
    ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)

    private val remoteDesktopClient: RemoteDesktopClient by lazy {
        RemoteDesktopClient(AppContext.requireApplication())
    }
    private var discovery1PJob: Job? = null

    /**
     * True only while a job exists and is still active, so a job that finished or failed counts as
     * not polling and lets startPolling launch a new one.
     */
    private val isPolling: Boolean
        get() = discovery1PJob != null && discovery1PJob!!.isActive

    override fun startPolling() {
        if (isPolling) {
            return
        }
        BLog.d(TAG, "startPolling")
        // Any job still referenced here is already inactive, so cancelling it before replacing the
        // reference only drops the old one.
        discovery1PJob?.cancel()
        discovery1PJob =
            scopeManager.scope.launch {
                remoteDesktopClient
                    .serverList
                    .onStart { remoteDesktopClient.connect() }
                    .onCompletion { remoteDesktopClient.disconnect() }
                    .map { servers ->
                        servers.dedupe().map { server ->
                            BLog.d(TAG, "server: $server")
                            PairedComputerModel(
                                id = server.id,
                                displayName = server.name,
                                availability =
                                if (server.status ==
                                    ServerStatus.AVAILABLE
                                ) {
                                    PairedComputerModelAvailability.Available
                                } else {
                                    PairedComputerModelAvailability.Unknown
                                },
                                serverType =
                                when (server.type) {
                                    ServerType.MQRD -> PairedComputerServerType.MQRD
                                    ServerType.MRLINK ->
                                        PairedComputerServerType.MRLINK
                                    else ->
                                        PairedComputerServerType
                                            .UNKNOWN
                                },
                            )
                        }
                    }
                    .collect { repository.registerPairedComputers(it, false) }
            }
    }

    override fun stopPolling() {
        if (!isPolling) {
            return
        }
        BLog.d(TAG, "stopPolling")
        discovery1PJob?.cancel()
        discovery1PJob = null
    }

    override fun refresh() {
        // stop/start
        if (!isPolling) {
            return
        }
        BLog.d(TAG, "refresh")
        stopPolling()
        startPolling()
    }
}
