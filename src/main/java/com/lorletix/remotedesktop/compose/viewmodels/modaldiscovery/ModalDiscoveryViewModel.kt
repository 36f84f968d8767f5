/*
 * Backs the modal device-discovery dialog: it turns the device interactor's server list into
 * filtered, deduped, name-sorted flows split into the connected server and the rest, and derives
 * the status, title, body and icon shown for each row. Discovery runs as two jobs that start and
 * stop with network availability, or start at init when the offline gate is on. A server click
 * computes a status with getStatus and then connects, first waiting for any current connection to
 * drop; shows guidance for a server that can't connect; or does nothing if it is already connected
 * or connecting. Connecting state is shared through a replayed connecting-device flow and a
 * per-server text map whose entry is dropped once that flow goes back to null.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.computer.canWorkWithoutInternet
import com.lorletix.rdss.model.computer.canWorkWithoutWifi
import com.lorletix.rdss.model.computer.dedupeServers
import com.lorletix.rdss.model.computer.filterAvailableServers
import com.lorletix.rdss.model.computer.sortByServerName
import com.lorletix.remotedesktop.analytics.IModalDiscoveryTelemetry
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.compose.interactor.account.AccountInteractor
import com.lorletix.remotedesktop.compose.interactor.account.R as AccountR
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.interactor.featuremanager.SessionRestoreManager
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.compose.interactor.sessionrestore.SessionRestoreInteractor
import com.lorletix.remotedesktop.compose.screens.modal.R
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R as DialogsR
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.utils.connectingmessages.ConnectingMessagesUtil
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * ViewModel for the modal device discovery dialog: lists discovered remote computers and connects
 * to them.
 */
class ModalDiscoveryViewModel(
    private val isMrLinkEnrolled: Boolean,
    private val modalNavigationViewModel: ModalNavigationViewModel,
    private val discoveryTelemetry: IModalDiscoveryTelemetry,
) : ViewModel() {
    companion object {
        private const val TAG = "ModalDiscoveryViewModel"
        /**
         * Inline-content id that getServerBody appends before the USB label, with "[USB]" as its
         * alternate text; the text that renders the body has to supply inline content under this
         * same id.
         */
        const val USB_ICON_ID = "usb_icon"

        /**
         * Factory with a single initializer that captures the three constructor values, so
         * ViewModelProvider can build this view model with those arguments.
         */
        fun getFactory(
            isMrLinkEnrolled: Boolean,
            modalNavigationViewModel: ModalNavigationViewModel,
            discoveryTelemetry: IModalDiscoveryTelemetry,
        ): ViewModelProvider.Factory =
            viewModelFactory {
                initializer {
                    ModalDiscoveryViewModel(
                        isMrLinkEnrolled,
                        modalNavigationViewModel,
                        discoveryTelemetry,
                    )
                }
            }
    }

    /**
     * Each dependency is obtained through property delegation to ApplicationScope.get with its
     * binding id; deviceInteractor is internal because the collector classes in this package call
     * it through the view model.
     */
    private val accountInteractor: AccountInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_account_AccountInteractor_ULSEP_BINDING_ID)
    private val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
    private val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    internal val deviceInteractor: DeviceInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)
    private val userSettingsStorage: UserSettingsStorage by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
    private val deviceLifecycleRepository: DeviceLifecycleRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)
    private val sessionRestoreInteractor: SessionRestoreInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_BINDING_ID)
    private val sessionRestoreManager: SessionRestoreManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID)
    private val networkInteractor: NetworkInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID)
    private val buildConfig: RdpaBuildConfig by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)

    /**
     * A null field means that job isn't running: startDiscoveryJobs launches only into null fields
     * and cancelAllJobs nulls them again after cancelling.
     */
    private var connectedDeviceJob: Job? = null
    private var defaultServerJob: Job? = null
    private var initDiscoveryJob: Job? = null

    /**
     * Runs for every server list the interactor emits, and mapLatest drops an unfinished transform
     * when a newer list arrives. Each list is logged, narrowed to available servers when the
     * quick-settings gate is on, deduped, then sorted by server name. connectedServer and
     * notConnectedServers each collect this flow separately, so the pipeline and its telemetry run
     * once per collector.
     */
    private val remoteServers =
        deviceInteractor.rdssServers.mapLatest { servers ->
            discoveryTelemetry.logRemoteComputersUpdated(servers, TAG)
            var filteredServers =
                if (gateKeepers.filterAvailableDevicesQuickSettings) {
                    servers.filterAvailableServers()
                } else {
                    servers
                }
            // Filtering comes before deduping, so when the gate is on dedupe only ever sees
            // servers that passed the availability filter.
            filteredServers = filteredServers.dedupeServers()
            filteredServers.sortByServerName()
        }
    /**
     * First server in name order whose status is CONNECTED, or null if there is none. getStatus
     * reads the network and connection state at the moment a list arrives, so this value changes
     * only when a new server list is emitted.
     */
    val connectedServer =
        remoteServers.mapLatest { servers ->
            servers.find { getStatus(it) == ServerStatus.CONNECTED }
        }
    /**
     * Complement of connectedServer over the same list: every server not CONNECTED, including
     * CONNECTING and null-status ones, kept in name order.
     */
    val notConnectedServers =
        remoteServers.mapLatest { servers ->
            servers.filter { getStatus(it) != ServerStatus.CONNECTED }
        }

    /**
     * Replay 1 lets a late collector, such as the waiter in addConnectingDeviceText, still receive
     * the latest value; null means no server is connecting.
     */
    private val _connectingDevice = MutableSharedFlow<MrdsRemoteComputer?>(replay = 1)
    val connectingDevice: Flow<MrdsRemoteComputer?> = _connectingDevice

    /**
     * Connecting text keyed by server id, written here and by ConnectingTextCollector and exposed
     * as a read-only map; internal so that collector can write it.
     */
    internal val _connectingDeviceText = MutableStateFlow<MutableMap<String, String>>(mutableMapOf())
    val connectingDeviceText: StateFlow<Map<String, String>> = _connectingDeviceText

    /**
     * Passed through unchanged from the device interactor; onAutoConnectServer and
     * resetAutoConnect clear it there.
     */
    val autoConnectServer = deviceInteractor.autoConnectServer

    /**
     * Current guidance prompt, or null when none is shown; replay 1 lets a collector that
     * subscribes later still get the last prompt.
     */
    private val _serverGuidance = MutableSharedFlow<ServerGuidanceInfo?>(replay = 1)
    val serverGuidance: SharedFlow<ServerGuidanceInfo?> = _serverGuidance

    val waitingToDiscoverDefaultServer = deviceInteractor.waitingToDiscoverDefaultServer

    /**
     * Each NetworkStatus is reduced to its wifi or internet flag, and repeated equal values are
     * not filtered out here.
     */
    val hasWifi = networkInteractor.networkState.map { it.hasWifi }
    val hasInternet = networkInteractor.networkState.map { it.hasInternet }

    fun startListeningForDefaultServer(activity: Activity) {
        // No-op.
    }

    /**
     * Launches each job only if its field is null, so calling this again while the jobs are set
     * does nothing. A job that has finished keeps its field set, so it runs again only after
     * cancelAllJobs has cleared the fields. The second job calls startDiscovery before
     * initAccountInfo.
     */
    internal fun startDiscoveryJobs() {
        if (connectedDeviceJob == null) {
            connectedDeviceJob =
                viewModelScope.launch {
                    // This collection only logs each connected device.
                    connectionInteractor.connectedDevice.collect { connectedDevice ->
                        BLog.d(TAG, "Connected device: $connectedDevice")
                    }
                }
        }
        if (initDiscoveryJob == null) {
            initDiscoveryJob =
                viewModelScope.launch {
                    deviceInteractor.startDiscovery(isMrLinkEnrolled)
                    accountInteractor.initAccountInfo()
                }
        }
    }

    /**
     * Jobs that aren't set are skipped by the safe calls, and each field is nulled so that the
     * next startDiscoveryJobs relaunches it.
     */
    internal fun cancelAllJobs() {
        connectedDeviceJob?.cancel()
        connectedDeviceJob = null
        initDiscoveryJob?.cancel()
        initDiscoveryJob = null
        defaultServerJob?.cancel()
        defaultServerJob = null
    }

    init {
        viewModelScope.launch {
            // Logs each default-server value for the life of the view model; this collection isn't
            // one of the job fields, so cancelAllJobs does not stop it.
            deviceInteractor.defaultServer.collect { maybeServerId ->
                BLog.d(TAG, "Default server changed to $maybeServerId")
            }
        }

        viewModelScope.launch {
            // Each availability change drives discovery: true starts the jobs, which does nothing
            // if they are already set, and false cancels them. DiscoveryToggleCollector applies
            // the same rule.
            deviceLifecycleRepository.isNetworkAvailable.collect { isAvailable ->
                BLog.d(TAG, "isNetworkAvailable changed to $isAvailable")
                if (isAvailable) {
                    startDiscoveryJobs()
                } else {
                    cancelAllJobs()
                }
            }
        }

        // Starts discovery without waiting for a network signal; a later false from the
        // availability collector still cancels it.
        if (gateKeepers.useRDPAOffline) {
            startDiscoveryJobs()
        }
    }

    fun onServerClick(
        server: MrdsRemoteComputer,
        activity: Activity,
    ) {
        BLog.i(TAG, "onServerClick: ${server.serverUri}")
        // The connecting text is registered before the status check, so it is set up whichever
        // branch the click takes.
        addConnectingDeviceText(server.serverUri)

        // The status is computed once, at click time, and that value picks the branch.
        val status = getStatus(server)

        // Branch order: CONNECTED or CONNECTING does nothing; a status that canConnect, or any
        // server needing the streaming-type upgrade, connects, since && binds tighter than ||;
        // anything else, null included, shows guidance. For example, an EXPIRED server with no
        // upgrade pending reaches setServerGuidance, which yields the expired title and the
        // re-pair button.
        if (status == ServerStatus.CONNECTED || status == ServerStatus.CONNECTING) {
            BLog.w(TAG, "onServerClick: server is already connected")
        } else if (status != null && status.canConnect() || isStreamingTypeUpgradeRequired(server)) {
            // Wait for any existing connections to be fully disconnected before connecting
            if (connectionInteractor.connectedDevice.value == null) {
                BLog.i(
                    TAG,
                    "no device connected, connecting to ${server.serverUri}",
                )
                // Published before connectDevice, which resets it to null at its end except on the
                // upgrade path, which returns before the reset.
                _connectingDevice.tryEmit(server)
                connectDevice(server, activity)
            } else {
                // Disconnect any connected servers and wait for that to finish
                onDisconnectClick()
                // Closes the current connection, then suspends until the connected device is null;
                // if that never happens, the coroutine waits until the view model scope is
                // cancelled.
                viewModelScope.launch {
                    connectionInteractor.connectedDevice.first { it == null }
                    _connectingDevice.tryEmit(server)
                    connectDevice(server, activity)
                }
            }
        } else {
            BLog.w(TAG, "onServerClick: server is not available to connect to")
            // status may be null here, and getServerGuidance maps null to the generic not-ready
            // title with a Got it button.
            setServerGuidance(status, server.serverType)
        }
    }

    private fun onPairedComputerClick(
        serverUri: String,
        serverType: MrdsServiceType?,
        activity: Activity,
        connectionType: MrdsConnectionType?,
        connectionMedium: MrdsConnectionMedium?,
    ) {
        // Restoration is marked as external when any one of the three session-restore features is
        // on; streaming then starts by server URI either way.
        if (sessionRestoreManager.isSessionRestoreMrLinkEnabled() ||
            sessionRestoreManager.isSessionRestoreEnabledMQRDMacEnabled() ||
            sessionRestoreManager.isSessionRestoreEnabledMQRDWinEnabled()
        ) {
            BLog.d(TAG, "onPairedComputerClick: session restore enabled from external source.")
            sessionRestoreInteractor.setRestorationExternally(true)
        }
        BLog.i(TAG, "onPairedComputerClick: serverType = $serverType")
        modalNavigationViewModel.startMQRDBasedStreaming(activity, serverUri)
    }

    private fun onExpiredComputerClick(activity: Activity) {
        startMicrosoftRePairingFlow(activity)
    }

    /**
     * Launches the pairing flow from the application context with the expired-pairing source, then
     * finishes the given activity.
     */
    private fun startMicrosoftRePairingFlow(activity: Activity) {
        RDIntents.startMRLinkPairingFlow(
            AppContext.requireApplication(),
            RDLauncherSource.RDPA_START_MR_LINK_REPAIRING_EXPIRED_PAIRING,
        )
        activity.finish()
    }

    /**
     * Passes the server to updateConnectedServer first, then takes one path. When the upgrade is
     * required it records the upsell for this URI, navigates to the upgrade screen and returns
     * without resetting the connecting device. Otherwise it streams when compatibility allows,
     * starts re-pairing when the pairing has expired, or does neither, and in all three cases it
     * then resets the connecting device to null.
     */
    private fun connectDevice(
        server: MrdsRemoteComputer,
        activity: Activity,
    ) {
        BLog.i(TAG, "connectDevice: ${server.serverUri}")
        deviceInteractor.updateConnectedServer(server)
        // Checked before compatibility, so a server that could stream but needs the upgrade goes
        // to the upsell screen instead of streaming.
        if (isStreamingTypeUpgradeRequired(server)) {
            userSettingsStorage.upsellMsftUpgrade(server.serverUri)
            modalNavigationViewModel.navigateToMsftUpgradeScreen()
            return
        }
        if (server.compatibilityStatus.canStream()) {
            onPairedComputerClick(
                server.serverUri,
                server.serverType,
                activity,
                server.connectionType,
                server.connectionMedium,
            )
        } else if (server.compatibilityStatus == MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_EXPIRED) {
            onExpiredComputerClick(activity)
        }
        resetConnectingDevice(server.serverUri)
    }

    /**
     * All four must hold, checked left to right with short-circuiting: the server is flagged
     * shouldUpgradeToMrLink, the interactor has no MrLink entry for the same computer, the upsell
     * is still allowed for this URI, and isMRLinkSupported returns true.
     */
    private fun isStreamingTypeUpgradeRequired(server: MrdsRemoteComputer): Boolean =
        server.shouldUpgradeToMrLink &&
            !deviceInteractor.hasMrLinkForSameComputer(server) &&
            userSettingsStorage.canUpsellMsftUpgrade(server.serverUri) &&
            Utils.isMRLinkSupported(AppContext.requireApplication())

    fun onCancelClick(activity: Activity) {
        BLog.i(TAG, "onCancelClick")
        activity.finish()
    }

    /**
     * Disconnecting is delegated to closeRDPA; onServerClick calls this and then waits for the
     * connected device to become null.
     */
    fun onDisconnectClick() {
        BLog.i(TAG, "onDisconnectClick")

        modalNavigationViewModel.closeRDPA()
    }

    fun onAddNewDeviceClick() {
        modalNavigationViewModel.navigateToPromptSetupScreen()
    }

    fun onManageDevicesClick(activity: Activity) {
        // The gate picks between the unified devices settings screen and starting the app with the
        // manage-devices source.
        if (gateKeepers.isUnifiedRdDevicesInSettingsEnabled()) {
            RDIntents.launchManageRdDevicesSettings(activity)
        } else {
            RDIntents.startRDPA(activity, RDLauncherSource.RDPA_MODAL_MANAGE_DEVICES)
        }
    }

    fun getDeviceStatusText(): String =
        AppContext.requireApplication().getString(R.string.remote_desktop_modal_device_attached_status_label)

    fun getDeviceIcon(remoteComputer: MrdsRemoteComputer): OCIconModel {
        // Pluggable device types get the HDMI device icon; every other type gets the filled
        // desktop icon.
        return if (remoteComputer.serverType.isPluggableDevice()) {
            OCIconModel.IconRes(AccountR.drawable.hdmi_device)
        } else {
            OCIconModel.IconRes(OcuiR.drawable.oc_icon_desktop_filled_24)
        }
    }

    /**
     * The connection type is appended after a bullet only when the debug menu gate is on and the
     * server is pluggable or MQRD, and Disco connections are spelled out by medium. Example: a
     * Disco server over USB named Desk shows "Desk • DISCO USB". Any other connection type is
     * interpolated as the value itself.
     */
    fun getTitleText(server: MrdsRemoteComputer): String =
        if (gateKeepers.isDebugMenuEnabled &&
            (server.serverType.isPluggableDevice() || server.serverType == MrdsServiceType.MQRD)
        ) {
            val connectionType =
                when (server.connectionType) {
                    MrdsConnectionType.Disco ->
                        when (server.connectionMedium) {
                            MrdsConnectionMedium.Lan -> "DISCO LAN"
                            MrdsConnectionMedium.Usb -> "DISCO USB"
                            else -> "DISCO Unknown"
                        }

                    else -> server.connectionType
                }
            "${server.serverName} • $connectionType"
        } else {
            server.serverName
        }

    /**
     * SERVER_OUTDATED and RDPA_OUTDATED share the incompatible label, and anything not listed,
     * including UNKNOWN and null, falls to not available. When the upgrade is required the upgrade
     * status is appended after a bullet, giving "<status label> • <upgrade label>".
     */
    fun getStatusText(server: MrdsRemoteComputer): String {
        val application = AppContext.requireApplication()
        val statusText =
            when (getStatus(server)) {
                ServerStatus.CONNECTED -> R.string.remote_desktop_modal_connected_status_label
                ServerStatus.CONNECTING -> R.string.remote_desktop_modal_connecting_status_label
                ServerStatus.AVAILABLE -> R.string.remote_desktop_modal_available_status_label
                ServerStatus.EXPIRED -> R.string.remote_desktop_modal_expired_status_label
                ServerStatus.NOT_SUPPORTED_HARDWARE ->
                    R.string.remote_desktop_modal_not_supported_hardware_status_label
                ServerStatus.SERVER_OUTDATED, ServerStatus.RDPA_OUTDATED ->
                    AccountR.string.remote_computer_incompatible
                ServerStatus.OFFLINE_NO_WIFI -> R.string.remote_desktop_modal_connect_wifi_button
                ServerStatus.OFFLINE_NO_INTERNET ->
                    R.string.remote_desktop_modal_connect_internet_subtitle
                else -> R.string.remote_desktop_modal_not_available_status_label
            }

        return if (isStreamingTypeUpgradeRequired(server)) {
            application.getString(statusText) +
                " • " +
                application.getString(R.string.remote_desktop_msft_upgrade_status)
        } else {
            application.getString(statusText)
        }
    }

    /**
     * The passed connecting text replaces the status label only while the server is CONNECTING and
     * a text was given. USB servers read "<status> · <icon> <USB label>", where the icon is the
     * inline placeholder keyed by USB_ICON_ID; all other servers show just the status.
     */
    fun getServerBody(server: MrdsRemoteComputer, connectingText: String? = null): AnnotatedString {
        return buildAnnotatedString {
            val context = AppContext.requireApplication()
            val statusText =
                if (getStatus(server) == ServerStatus.CONNECTING && connectingText != null) {
                    connectingText
                } else {
                    getStatusText(server)
                }
            if (server.connectionMedium == MrdsConnectionMedium.Usb) {
                val usbLabel =
                    context.getString(
                        R.string.connection_medium_usb_connection_label,
                    )
                append("$statusText · ")
                appendInlineContent(USB_ICON_ID, "[USB]")
                append(" $usbLabel")
            } else {
                append(statusText)
            }
        }
    }

    /**
     * Checks in fixed priority: an established connection wins; then a connecting state on the
     * server or a pending connection; then missing network, wifi before internet, for servers that
     * can't do without it; then compatibility. Example: with wifi off, an expired server that
     * needs wifi reports OFFLINE_NO_WIFI, not EXPIRED. Returns null when the compatibility status
     * is none of those listed and canStream is false.
     */
    fun getStatus(server: MrdsRemoteComputer): ServerStatus? {
        val networkStatus = networkInteractor.getCurrentNetworkStatus()

        if (connectionInteractor.isEstablishedConnection(server.serverUri)) {
            return ServerStatus.CONNECTED
        } else if (server.connectionStatus == MrdsConnectionState.INITIATED ||
            server.connectionStatus == MrdsConnectionState.REMOTE_CONNECTION_INITIATED ||
            connectionInteractor.isPendingConnection(server.serverUri)
        ) {
            return ServerStatus.CONNECTING
        } else {
            return when {
                !networkStatus.hasWifi && !server.canWorkWithoutWifi() ->
                    ServerStatus.OFFLINE_NO_WIFI
                // The no-internet gate value is passed into the server's own rule for working
                // without internet.
                !networkStatus.hasInternet &&
                    !server.canWorkWithoutInternet(gateKeepers.mrLinkNoInternetSupport) ->
                    ServerStatus.OFFLINE_NO_INTERNET
                server.compatibilityStatus ==
                    MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_EXPIRED ->
                    ServerStatus.EXPIRED
                server.compatibilityStatus == MrdsRemoteServerCompatibilityStatus.UNKNOWN ->
                    ServerStatus.UNKNOWN
                server.compatibilityStatus ==
                    MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_CLIENT_OUTDATED ->
                    ServerStatus.RDPA_OUTDATED
                server.compatibilityStatus ==
                    MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_SERVER_OUTDATED ->
                    ServerStatus.SERVER_OUTDATED
                server.compatibilityStatus ==
                    MrdsRemoteServerCompatibilityStatus.NOT_SUPPORTED_HARDWARE ->
                    ServerStatus.NOT_SUPPORTED_HARDWARE
                server.compatibilityStatus.canStream() ->
                    ServerStatus.AVAILABLE
                else -> null
            }
        }
    }

    /**
     * Logs an auto-connect telemetry event and starts streaming for the id as a paired computer,
     * with no status check. It then clears the auto-connect server in the interactor and finishes
     * the activity.
     */
    fun onAutoConnectServer(
        serverId: String,
        activity: Activity,
        serverType: MrdsServiceType?,
        connectionType: MrdsConnectionType?,
        connectionMedium: MrdsConnectionMedium?,
    ) {
        BLog.i(TAG, "onAutoConnectServer")
        RemoteDesktopTelemetry.event("default_server_attempt_auto_connect")
            .message("quick settings")
            .log(TAG, Log.INFO)
        onPairedComputerClick(serverId, serverType, activity, connectionType, connectionMedium)
        deviceInteractor.clearAutoConnectServer()
        activity.finish()
    }

    fun resetAutoConnect() {
        deviceInteractor.clearAutoConnectServer()
    }

    /**
     * Emitting null ends the waiter in addConnectingDeviceText, which then removes that server's
     * text.
     */
    fun resetConnectingDevice(serverId: String) {
        _connectingDevice.tryEmit(null)
    }

    /**
     * Publishes and also returns the guidance for the status; for a connectable status the result
     * is null, which hides the prompt.
     */
    fun setServerGuidance(
        serverStatus: ServerStatus?,
        serverType: MrdsServiceType,
    ): ServerGuidanceInfo? {
        BLog.i(TAG, "setServerGuidance: $serverStatus")
        val displayInfo = getServerGuidance(serverStatus, serverType)
        _serverGuidance.tryEmit(displayInfo)
        return displayInfo
    }

    /**
     * A connectable status gets no guidance. Otherwise the title follows the status, with the
     * RDPA_OUTDATED title also depending on the app-rename gate. The primary button is the re-pair
     * text for EXPIRED, absent for the two outdated statuses, and Got it for everything else.
     * Example: SERVER_OUTDATED gives the update-needed title and no primary button.
     */
    private fun getServerGuidance(
        serverStatus: ServerStatus?,
        serverType: MrdsServiceType,
    ): ServerGuidanceInfo? =
        when {
            serverStatus != null && serverStatus.canConnect() -> null
            else -> {
                ServerGuidanceInfo(
                    serverStatus = serverStatus,
                    serverType = serverType,
                    titleResId =
                        when (serverStatus) {
                            ServerStatus.EXPIRED -> R.string.remote_desktop_server_guidance_connection_failed
                            ServerStatus.SERVER_OUTDATED ->
                                DialogsR.string.mqrd_update_needed_dialog_title
                            ServerStatus.RDPA_OUTDATED ->
                                if (gateKeepers.isAppRenameEnabled) {
                                    DialogsR.string.rdpa_update_needed_dialog_title_virtual_display
                                } else {
                                    DialogsR.string.rdpa_update_needed_dialog_title
                                }
                            else -> DialogsR.string.computer_not_ready_title
                        },
                    primaryActionButtonResId =
                        when (serverStatus) {
                            ServerStatus.EXPIRED ->
                                R.string.remote_desktop_server_guidance_expired_btn_text
                            ServerStatus.SERVER_OUTDATED,
                            ServerStatus.RDPA_OUTDATED,
                            -> null
                            else -> DialogsR.string.dialog_button_got_it
                        },
                )
            }
        }

    fun onServerGuidancePrimaryActionButtonClick(
        serverStatus: ServerStatus?,
        activity: Activity,
    ) {
        // EXPIRED starts re-pairing; any other status closes guidance and returns to the device
        // list. The prompt is cleared either way.
        when (serverStatus) {
            ServerStatus.EXPIRED -> startMicrosoftRePairingFlow(activity)
            else -> closeServerGuidance()
        }
        _serverGuidance.tryEmit(null)
    }

    /**
     * Hides the prompt by emitting null, then navigates back to the device list.
     */
    fun closeServerGuidance() {
        _serverGuidance.tryEmit(null)
        modalNavigationViewModel.navigateToDeviceListScreen()
    }

    /**
     * Starts two coroutines for one server id. One suspends until the connecting device is null
     * and then removes the id's entry. The other resolves each non-null connecting message to text
     * and stores it under the id.
     */
    private fun addConnectingDeviceText(serverId: String) {
        // Drop the connecting text once the connecting device has been reset
        viewModelScope.launch {
            _connectingDevice.first { it == null }
            val value = _connectingDeviceText.value
            value.remove(serverId)
            _connectingDeviceText.value = value
        }
        viewModelScope.launch {
            val context = AppContext.requireApplication()
            ConnectingMessagesUtil.getConnectingMessages()
                .filterNotNull()
                .collect { text ->
                    _connectingDeviceText.value =
                        _connectingDeviceText.value.toMutableMap().apply {
                            // Each message replaces the map with a copy holding the new entry, so
                            // the state flow sees an unequal value and emits it.
                            put(serverId, context.getString(text))
                        }
                }
        }
    }
}
