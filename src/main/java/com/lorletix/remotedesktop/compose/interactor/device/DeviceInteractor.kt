/*
 * Application-scoped interactor that turns the discovery service's paired-server list into three
 * things: a deduplicated server list, an auto-connect target uri, and a persisted flag saying
 * whether the user has paired devices. startDiscovery starts network and screen monitors that
 * restart or stop discovery. It then collects a combination of the paired servers, the connected
 * server and the default server, which recomputes all three outputs on every change and may
 * rewrite the default to an MRLink entry. Suspending helpers wait until a server can stream or a
 * new MQRD server appears. Unpairing can remove every server that shares a name, and a per-uri map
 * holds the chosen connection for each server.
 */
package com.lorletix.remotedesktop.compose.interactor.device

import android.app.Application
import android.util.Log
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.computer.RemoteComputerConnection
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

private const val TAG = "DeviceInteractor"

@ScopedOn(Application::class)
class DeviceInteractor @Inject constructor() {

    private val gateKeepers: GateKeepers by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    private val networkInteractor: NetworkInteractor by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID)
    private val userSettingsStorage: UserSettingsStorage by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
    private val deviceLifecycleRepository: DeviceLifecycleRepository by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)
    /**
     * Each job is assigned once and never cleared, so each monitor starts at most once per
     * instance.
     */
    private var networkMonitorJob: Job? = null
    private var screenStateJob: Job? = null

    /**
     * replay = 1 lets late collectors receive the latest deduplicated list; reset clears that
     * cache.
     */
    private val _servers = MutableSharedFlow<List<MrdsRemoteComputer>>(replay = 1)
    val servers: SharedFlow<List<MrdsRemoteComputer>> = _servers

    /**
     * Set only by updateConnectedServer. A non-null value turns auto-connect off and blocks
     * choosing an auto-connect target.
     */
    private val connectedServer = MutableStateFlow<MrdsRemoteComputer?>(null)

    private val rdssAPI: RDSSAPI by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
    val rdssServers = rdssAPI.discoveryService.pairedServers

    /**
     * Starts true, but every later write goes through updateNeedsAutoConnect, which forces false
     * while no default server is set.
     */
    private val _needsToAutoConnect = MutableStateFlow<Boolean>(true)
    /**
     * An empty string means there is no auto-connect target.
     */
    private val _autoConnectServer = MutableStateFlow<String>("")
    val autoConnectServer: StateFlow<String> = _autoConnectServer
    val defaultServer: StateFlow<String> = rdssAPI.settingsService.defaultServer
    val waitingToDiscoverDefaultServer: StateFlow<Boolean> = _needsToAutoConnect

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob())

    /**
     * Seeded from storage, so the flag survives restarts before discovery reports anything.
     */
    private val _hasUserPairedDevices = MutableStateFlow(userSettingsStorage.getUserHasPairedDevices())
    val hasUserPairedDevices: StateFlow<Boolean> = _hasUserPairedDevices

    /**
     * Keyed by server uri; it holds only choices that were set explicitly.
     */
    private val _selectedConnections = MutableStateFlow<Map<String, RemoteComputerConnection>>(mapOf())
    val selectedConnections: StateFlow<Map<String, RemoteComputerConnection>> = _selectedConnections

    val hasDiscoveryStartedForMoriarty: Boolean
        get() = rdssAPI.discoveryService.hasDiscoveryStartedForMoriarty

    /**
     * With no stored choice, a connection is built from the computer's own fields and is not
     * saved.
     */
    fun getSelectedConnection(remoteComputer: MrdsRemoteComputer): RemoteComputerConnection {
        return _selectedConnections.value[remoteComputer.serverUri] ?: RemoteComputerConnection(
            remoteComputer.serverUri, remoteComputer.persistedServerId,
            remoteComputer.connectionType, remoteComputer.connectionMedium
        )
    }

    /**
     * Builds a new map so the StateFlow emits; an existing choice for the same uri is replaced.
     */
    fun setSelectedConnection(serverUri: String, connection: RemoteComputerConnection) {
        _selectedConnections.value = _selectedConnections.value.plus(serverUri to connection)
    }
    /**
     * Matches by name across all paired servers, so an MRLink server matches itself.
     */
    fun hasMrLinkForSameComputer(server: MrdsRemoteComputer): Boolean {
        return rdssServers.value.any {
            it.serverType == MrdsServiceType.MRLink &&
                    it.serverName == server.serverName
        }
    }

    /**
     * Suspends until a new MQRD server is discovered (one whose URI was not present
     * in the current server list). Captures current MQRD URIs, then awaits any new one.
     */
    suspend fun awaitNewMqrdServer(): MrdsRemoteComputer {
        // Snapshot of the MQRD uris present now. Only uris outside this snapshot count as new, so
        // a uri that is removed and added again is not reported.
        val currentMqrdUris = rdssServers.firstOrNull()
            ?.filter { it.serverType == MrdsServiceType.MQRD }
            ?.map { it.serverUri }
            ?.toSet() ?: emptySet()

        BLog.i(TAG, "awaitNewMqrdServer: monitoring, initial count=${currentMqrdUris.size}")

        // Has no timeout. Example: with {a, b} captured, it keeps waiting until some list holds an
        // MQRD server with a uri such as c.
        return rdssServers
            .mapNotNull { servers ->
                servers.firstOrNull {
                    it.serverType == MrdsServiceType.MQRD && it.serverUri !in currentMqrdUris
                }
            }
            .first()
            .also { BLog.i(TAG, "awaitNewMqrdServer: detected ${it.serverUri}") }
    }

    /**
     * Starts both monitors (at most once each), turns auto-connect on, and then collects the
     * combined flows for as long as the collection runs.
     */
    suspend fun startDiscovery(isMRLinkEnrolled: Boolean) {
        BLog.d(TAG, "startDiscovery")
        startNetworkMonitor()
        startScreenStateMonitor()
        // Remap and deduplicate servers.
        val rdDiscoveryFlow = rdssAPI.discoveryService.pairedServers

        // Stays false if no default server is set yet.
        updateNeedsAutoConnect(true)

        // Any change to the paired servers, the connected server or the default uri recomputes the
        // list and the auto-connect target from scratch.
        combine(
            rdDiscoveryFlow,
            connectedServer,
            defaultServer,
        ) { servers, connectedServer, defaultServer ->
                BLog.d(TAG, "combine: $servers, $connectedServer, $defaultServer")

                var newDefaultServer = defaultServer
                val map =
                    mutableMapOf<String, MrdsRemoteComputer>() // attempt to dedup
                var autconnectServerId: String = ""

                // Once it is off, auto-connect stays off for later emissions until
                // clearAutoConnectServer turns it back on.
                if (connectedServer != null) {
                    // if was already connected to some server, since we now have it, no need to connect
                    updateNeedsAutoConnect(false)
                }

                // The MRLink check looks entries up by name, but keys are uris when not enrolled,
                // so it then matches only if some uri equals that name. When enrolled, MRLink wins
                // in either order. Example: [MQRD "PC", MRLink "PC"] stores MQRD, then the MRLink
                // overwrites it through the else branch. With [MRLink "PC", MQRD "PC"], the MQRD
                // is skipped.
                servers.forEach { server ->
                    if (map[server.serverName]?.serverType == MrdsServiceType.MRLink) {
                        // we already have a mrlink version of the same computer
                        if (rdssAPI.settingsService.defaultServer.value == server.serverUri) {
                            // in that case, replace the default server pointer to the MrLink one
                            // we have to get it from the servers list, because the server
                            // uri for server and map are different
                            BLog.d(
                                TAG,
                                "Remapping default server ${server.serverName} to MrLink id ${map[server.serverName]?.serverUri} ",
                            )
                            RemoteDesktopTelemetry
                                .event("event_default_server_upgrade_to_mrlink")
                                .logServer()
                            // Persists the MRLink uri as the new default, so later lookups by the
                            // old uri no longer match.
                            rdssAPI.settingsService.setDefaultServer(map[server.serverName]?.serverUri ?: "")
                        }
                    } else {
                        // A server skipped as an MRLink duplicate never becomes the target. If
                        // several entries match, the last one wins.
                        if (server.serverUri == newDefaultServer &&
                            server.compatibilityStatus.canStream() &&
                            (connectedServer == null  )
                        ) {
                            BLog.d(TAG, "default server found: $server")
                            autconnectServerId = server.serverUri
                        }
                        // Map by server name when the user is enrolled in MrLink,
                        // otherwise by server URI
                        map[
                                if (isMRLinkEnrolled) {
                                    server.serverName
                                } else {
                                    server.serverUri
                                },
                        ] = server
                    }
                }
                // The target is published only while auto-connect is still wanted and nothing is
                // connected; otherwise it is cleared to "".
                _autoConnectServer.value = if (_needsToAutoConnect.value && connectedServer == null) {
                    autconnectServerId
                } else {
                    ""
                }
                // A non-empty list sets the flag to true, but an empty list never clears it; only
                // unpairServer does that.
                if (servers.isNotEmpty()) {
                    updateAndBroadcastHasUserPairedDevices(true)
                }
                // Emits one server per key, taking the last value written for each key.
                _servers.emit(map.values.toList())
            }
            .collect { }

        rdssAPI.discoveryService.startDiscovery()
    }

    /**
     * Waits for a server to reach readiness based on apk version for streaming with the provided server id.
     * Emits the server if the server uri matches the id and if the compatibility status is ready for streaming.
     * Returns null if timeout expires without server being emitted.
     */
    suspend fun waitForDeviceReadinessForStream(
        serverId: String,
        timeoutMs: Long,
    ): MrdsRemoteComputer? {
        BLog.i("DeviceInteractor", "waitForDeviceReadinessForStream: $serverId, $timeoutMs")
        // Returns null if the timeout passes first. Example: with 5000 ms, a server that appears
        // at 2 s but becomes streamable only at 4 s is returned. If it never becomes streamable,
        // null is returned and telemetry is logged.
        val readyServer =
            withTimeoutOrNull(timeoutMs) {
                rdssAPI.discoveryService.pairedServers
                    .map { servers ->
                        servers.find {
                            // The log fires on every emission in which the uri is present, which
                            // shows how canStream changes over time.
                            val statusMatch = it.serverUri == serverId
                            if (statusMatch) {
                                BLog.i("DeviceInteractor", "waitForDeviceReadinessForStream: $serverId, canStream: ${it.compatibilityStatus.canStream()}")
                            }
                             it.serverUri == serverId
                        }?.let {
                            if (it.compatibilityStatus.canStream()) {
                                it
                            } else {
                                null
                            }
                        }
                    }
                    .filterNotNull()
                    .first()
            }
        BLog.i("DeviceInteractor", "waitForDeviceReadinessForStream result: ${readyServer != null}")

        if (readyServer == null) {
            RemoteDesktopTelemetry
                .event("server_not_available_to_connect")
                .log("DeviceInteractor", Log.INFO)
        }

        return readyServer
    }

    /**
     * Waits for the default server to become available for streaming.
     * NOTE: Since multiple MrLinkServers can share the same server name. We should get the server uri
     * of MrLinkService which has matching server name with default server
     */
    suspend fun getAvailableDefaultServer(): MrdsRemoteComputer? {
        // Wait at most 1.5 seconds.
        val defaultServer =
            withTimeoutOrNull(1500) {
                // The default's entry is looked up by uri. An MQRD default is first upgraded to a
                // streamable MRLink server with the same name, which wins even when the MQRD
                // itself can stream. Otherwise the default is returned only if it can stream, and
                // null emissions keep the wait going.
                combine(
                    rdssAPI.discoveryService.pairedServers,
                    defaultServer
                ) { servers, defaultServerUri -> servers.find { it.serverUri == defaultServerUri }
                        ?.run {
                            val upgradedServer = if (serverType == MrdsServiceType.MQRD) {
                                tryUpgradeDefaultServerToMrLink(this, servers)
                            } else {
                                null
                            }
                            upgradedServer ?: if (compatibilityStatus.canStream()) {
                                this
                            } else {
                                null
                            }
                        }
                }
                    .filterNotNull()
                    .first()
            }

        // this.defaultServer is the property, since the local val shadows it. Telemetry is logged
        // only when a default was actually configured.
        if (defaultServer == null && this.defaultServer.value.isNotEmpty()) {
            RemoteDesktopTelemetry
                .event("default_server_not_available_to_connect")
                .log("DeviceInteractor", Log.INFO)
        }

        return defaultServer
    }

    /**
     * Since the default server is an mqrd server, performs mqrd to mrlink remapping with server list
     */
    private fun tryUpgradeDefaultServerToMrLink(
        defaultServer: MrdsRemoteComputer,
        pairedServers: List<MrdsRemoteComputer>,
    ): MrdsRemoteComputer? {
        // Takes the first matching MRLink server in list order and also persists its uri as the
        // default, so calling this has a side effect beyond its return value.
        pairedServers.find { server ->
            server.serverName == defaultServer.serverName &&
                server.serverType == MrdsServiceType.MRLink &&
                server.compatibilityStatus.canStream()
        }?.let {
            // "Upgrade" the default server to the MrLink server instead
            rdssAPI.settingsService.setDefaultServer(it.serverUri)
            RemoteDesktopTelemetry
                .event("event_default_server_upgrade_to_mrlink")
                .message(
                    "Remapping default server ${defaultServer.serverName} to " +
                        "MrLink id ${it.serverUri} ",
                )
                .log("DeviceInteractor", Log.INFO)

            return it
        }

        return null
    }

    /**
     * Update the connected server.
     */
    fun updateConnectedServer(server: MrdsRemoteComputer?) {
        // A non-null value turns auto-connect off at the next combine run in startDiscovery.
        connectedServer.value = server
    }

    /** Reset the device interactor. */
    fun reset() {
        // Clearing the replay cache makes new collectors wait for the next emission. Auto-connect
        // state and selected connections are kept.
        _servers.resetReplayCache()
        connectedServer.value = null
    }

    /**
     * Turns auto-connect back on (if a default exists), so the next combine run can choose a
     * target again.
     */
    fun clearAutoConnectServer() {
        _autoConnectServer.value = ""
        updateNeedsAutoConnect(true)
    }

    /**
     * Mark the auto connect as not needed.
     */
    fun avoidAutoConnect() {

        // Logs the same event as a failed default-server lookup, then clears the target and turns
        // auto-connect off.
        RemoteDesktopTelemetry
            .event("default_server_not_available_to_connect")
            .log("DeviceInteractor", Log.INFO)
        _autoConnectServer.value = ""
        updateNeedsAutoConnect(false)
    }

    /**
     * Initiate connection to a server.
     */
    fun initiateConnection(serverId: String) {
        BLog.i(TAG, "Initiating connection")
        rdssAPI.streamingService.initiateConnection(serverId)
    }

    /**
     * Shares the same one-time monitors with startDiscovery; a later network or screen change
     * restarts the regular discovery.
     */
    fun startDiscoveryForMoriarty() {
        BLog.i(TAG, "startDiscoveryForMoriarty")
        startNetworkMonitor()
        startScreenStateMonitor()
        rdssAPI.discoveryService.startDiscoveryForMoriarty()
    }

    /**
     * Update the network state.
     */
    fun updateNetworkState() {
        BLog.i(TAG, "updateNetworkState")
        // Stopping before starting makes this a full restart of discovery, not a no-op while it is
        // running.
        rdssAPI.discoveryService.stopDiscovery()
        rdssAPI.discoveryService.startDiscovery()
    }

    private fun startNetworkMonitor() {
        if (networkMonitorJob != null) {
            return
        }

        networkMonitorJob =
            scope.launch(Dispatchers.Main) {
                // drop(1) skips the first value, and distinctUntilChanged ignores repeats, so only
                // real changes restart discovery. Example: true (dropped), true (ignored), false
                // (restart), true (restart).
                networkInteractor.networkState
                    .map { it.hasInternet }
                    .distinctUntilChanged()
                    .drop(1)
                    .collect { hasInternet ->
                        BLog.i(TAG, "networkMonitor: hasInternet=$hasInternet, restarting discovery")
                        updateNetworkState()
                    }
            }
    }

    private fun startScreenStateMonitor() {
        if (screenStateJob != null) {
            return
        }

        screenStateJob =
            scope.launch(Dispatchers.Main) {
                // The first value is skipped. After that, screen on restarts discovery and screen
                // off stops it.
                deviceLifecycleRepository.isScreenOn
                    .drop(1)
                    .collect { isScreenOn ->
                        BLog.i(TAG, "screenStateMonitor: isScreenOn=$isScreenOn")
                        if (isScreenOn) {
                            updateNetworkState()
                        } else {
                            rdssAPI.discoveryService.stopDiscovery()
                        }
                    }
            }
    }

    /**
     * Notify the server that the connection has been reset.
     */
    fun resetInitiatedConnection(serverId: String) {
        rdssAPI.streamingService.resetInitiatedConnection(serverId)
    }

    /**
     * Forget a server.
     */
    fun unpairServer(serverId: String) {
        // With the gatekeeper off, only this uri is removed. The paired flag is cleared only if it
        // was the sole server, which is checked on the snapshot taken before removal.
        if (!gateKeepers.isUnpairAllServersWithSameName()) {
            val toUnpairLastServer = rdssServers.value.size == 1 && rdssServers.value.first().serverUri == serverId
            rdssAPI.discoveryService.unregisterServer(serverId)
            if (toUnpairLastServer) {
                updateAndBroadcastHasUserPairedDevices(false)
            }
            return
        }

        // Find the name of the server whose uri matches the serverId.
        val serverName = rdssServers.value.find { it.serverUri == serverId }?.serverName
        BLog.i(TAG, "Trying to unpair all servers with name [$serverName]")
        if (serverName == null) {
            BLog.e(TAG, "Forget server failed: server not found")
            return
        }

        rdssServers.value
            .filter { it.serverName == serverName }
            .map { it.serverUri }
            .forEach {
                rdssAPI.discoveryService.unregisterServer(it)
            }

        // If the list already reflects the removals and is empty, all returns true for an empty
        // list, so the flag is still cleared.
        if (rdssServers.value.all { it.serverName == serverName }) { // True if every paired server has that name
            updateAndBroadcastHasUserPairedDevices(false)
        }
    }

    private fun updateNeedsAutoConnect(needs: Boolean) {
        // Example: a request for true with an empty default server stores false.
        _needsToAutoConnect.value = needs && defaultServer.value.isNotEmpty()
    }

    /**
     * Update and broadcast the user paired status.
     */
    fun updateAndBroadcastHasUserPairedDevices(hasUserPairedDevices: Boolean) {
        if (hasUserPairedDevices) {
            // Marks the user as not new even when the flag itself does not change.
            userSettingsStorage.setIsNewUser(false) // If user has devices, they are not new
        }
        // Returning early when the value is unchanged avoids another storage write and RDIntents
        // call.
        if (hasUserPairedDevices == _hasUserPairedDevices.value) {
            BLog.w(TAG, "updateAndBroadcastHasUserPairedDevices: did not change")
            return
        }

        BLog.i(TAG, "updateAndBroadcastHasUserPairedDevices: $hasUserPairedDevices")
        _hasUserPairedDevices.value = hasUserPairedDevices
        userSettingsStorage.setUserHasPairedDevices(hasUserPairedDevices)
        // The value is also handed to RDIntents with the application context.
        RDIntents.setHasUserPairedDevices(AppContext.requireApplication(), hasUserPairedDevices)
    }
}
