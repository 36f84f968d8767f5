/*
 * Decides which screen the remote-desktop window shows and publishes it as currentScreenId, while
 * switching the window's loading view on and off through windowContext.setLoadingView. The init
 * block launches one coroutine per source: connection state, default server, paired computers,
 * network availability, setup completion, USB, DP-in, streaming status and plug-n-play discovery.
 * The default-server collector calls handleNavigation directly, and the other flows go to
 * collector classes that receive this view model. handleNavigation reads the current values of
 * those sources and picks a screen by a fixed priority. The firstTimeLoading and
 * firstTimeStreaming flags carry startup state between the init coroutines, handleNavigation and
 * the collectors.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.interactor.dpin.DPINInteractor
import com.lorletix.remotedesktop.compose.interactor.hdmi.HDMIInteractor
import com.lorletix.remotedesktop.data.repo.completingsetup.CompletingSetupRepository
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.disco.plugnplay.interactor.PlugnPlayInteractor
import com.lorletix.remotedesktop.dpin.DpInUtils
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * windowContext is internal so collector classes can reach it; UsbDeviceCollector calls
 * windowContext.quit() through it.
 */
class NavigationViewModel(
    internal val windowContext: WindowContext,
) : ViewModel() {
    /**
     * Each dependency below is resolved from the application scope by its binding id through a
     * property delegate.
     */
    private val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

    /**
     * Internal rather than private because collectors read it; UsbDeviceCollector checks
     * connectedDevice through this field.
     */
    internal val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

    private val deviceLifecycleRepository: DeviceLifecycleRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)

    private val rdssAPI: RDSSAPI by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

    private val completingSetupRepository: CompletingSetupRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)

    private val userSettingsStorage: UserSettingsStorage by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

    private val hmdiInteractor: HDMIInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_hdmi_HDMIInteractor_ULSEP_BINDING_ID)

    private val dpinInteractor: DPINInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_dpin_DPINInteractor_ULSEP_BINDING_ID)

    internal val deviceInteractor: DeviceInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)

    internal val plugnPlayInteractor: PlugnPlayInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_disco_plugnplay_interactor_PlugnPlayInteractor_ULSEP_BINDING_ID)

    /**
     * handleNavigation picks Connections when this list is non-empty and no startup server URI is
     * pending. It starts empty, so that branch cannot be taken until something assigns a list.
     */
    internal var remoteComputers: List<MrdsRemoteComputer> = emptyList()

    /**
     * A getter, so launchOptions is read again on every access instead of once at construction.
     */
    private val hasPendingStartupConnection: Boolean
        get() = windowContext.launchOptions.serverUri.isNotEmpty()
    /**
     * Stays true until the 2000 startup delay ends or a navigation path clears it. While it is
     * true, handleNavigation neither hides the loading view on the welcome path nor applies the MR
     * Link guard before Connections.
     */
    private var firstTimeLoading = true
    /**
     * Cleared by waitingForStartupStreaming when a startup URI is pending; it is internal so
     * collectors can also change it.
     */
    internal var firstTimeStreaming = true

    /**
     * This is not a pure check, because it clears flags as it answers. With a non-empty serverUri
     * it clears both flags and returns true. With no URI, a default server such as "abc" and
     * firstTimeStreaming true, it clears only firstTimeLoading and returns true. In every other
     * case it returns false and changes nothing. Each call site therefore may change state.
     */
    private fun waitingForStartupStreaming(): Boolean {
        if (hasPendingStartupConnection) {
            firstTimeStreaming = false
            firstTimeLoading = false
            return true
        }

        if (defaultServer.value.isNotEmpty() && firstTimeStreaming) {
            firstTimeLoading = false
            return true
        }
        return false
    }

    /**
     * Only updateCurrentScreenId and resetScreen write this flow.
     */
    private val _currentScreenId = MutableStateFlow<RdpaScreenId>(INITIAL_SCREEN)
    /**
     * When true, the Connections path in handleNavigation leaves the loading view on.
     */
    internal var mrlinkPostPairingFirstStreaming: Boolean = false
    val currentScreenId: StateFlow<RdpaScreenId> = _currentScreenId.asStateFlow()

    /**
     * This must be declared before the init block. Initializers run in declaration order, and init
     * reads defaultServer.value through waitingForStartupStreaming, so moving init above this line
     * would read a field that is not yet set.
     */
    internal val defaultServer: StateFlow<String> = deviceInteractor.defaultServer

    init {
        // After 5000 it logs a warning if the screen is still Entry, meaning no navigation has
        // happened yet.
        viewModelScope.launch {
            delay(5000)
            if (currentScreenId.value == RdpaScreenId.Entry) {
                RemoteDesktopTelemetry.event("stuck_on_entry_screen").log(TAG, Log.WARN)
            }
        }

        // When no startup URI is pending, it shows the loading view for 2000 and then ends the
        // first-load phase. It hides the view only when no startup streaming is awaited, no device
        // is connected and no discovery is running; otherwise the navigation paths decide when to
        // hide it.
        viewModelScope.launch {
            if (hasPendingStartupConnection) {
                return@launch
            }
            windowContext.setLoadingView(true)
            delay(2000)
            firstTimeLoading = false
            if (!waitingForStartupStreaming()) {
                if (!(connectionInteractor.connectedDevice.value != null || plugnPlayInteractor.isDiscovering.value)) {
                    windowContext.setLoadingView(false)
                }
            }
        }

        BLog.d(TAG, "serverURI: ${windowContext.launchOptions.serverUri}")

        // A StateFlow gives its current value first, so handleNavigation runs once right away and
        // again on every change. It always runs before DefaultServerCollector receives the id.
        viewModelScope.launch {
            defaultServer.collect { defaultServerId: String ->
                if (!defaultServerId.isNullOrEmpty()) {
                    BLog.d(TAG, "Default server is found: $defaultServerId")
                }
                handleNavigation()
                DefaultServerCollector(this@NavigationViewModel).emit(defaultServerId)
            }
        }

        // This is a synchronous check in the constructor, so a pending startup URI or a known
        // default server shows the loading view at once; the call also clears flags as described
        // above.
        if (waitingForStartupStreaming()) {
            windowContext.setLoadingView(true)
        }

        // Setup completion is observed only when MR Link is supported.
        if (Utils.isMRLinkSupported(AppContext.requireApplication())) {
            viewModelScope.launch {
                completingSetupRepository.setupCompleted.collect(
                    SetupCompleteCollector(this@NavigationViewModel))
            }
        }

        // Launched separately, so this runs concurrently with the collectors started below.
        viewModelScope.launch { connectionInteractor.startListeningForServerEvents() }

        viewModelScope.launch {
            connectionInteractor.connectedDevice.collect(DeviceCollector(this@NavigationViewModel))
        }

        viewModelScope.launch {
            rdssAPI.discoveryService.pairedServers.collect(
                RemoteComputersCollector(this@NavigationViewModel))
        }

        viewModelScope.launch {
            deviceLifecycleRepository.isNetworkAvailable.collect(
                HandleNavigationCollector(this@NavigationViewModel))
        }

        if (gateKeepers.hdmiServiceProviderEnabled) {
            viewModelScope.launch {
                // dropWhile skips the leading nulls, so nothing happens until a USB device is first
                // reported. A later null (the device is gone) reaches the collector.
                hmdiInteractor.detectedUSB
                    .dropWhile(::isDeviceNull)
                    .collect(UsbDeviceCollector(this@NavigationViewModel))
            }
        }

        // DP-in device and streaming-status collection exist only when DP-in is enabled and
        // supported. Each collector given a Ref.BooleanRef gets its own fresh one, a mutable flag
        // that persists across emissions of that single collection.
        if (DpInUtils.isDpInEnabledAndSupported(AppContext.requireApplication())) {
            viewModelScope.launch { dpinInteractor.init() }
            viewModelScope.launch {
                dpinInteractor.dpInDevices.collect(DpInDevicesCollector(this@NavigationViewModel))
            }
            viewModelScope.launch {
                connectionInteractor.streamingStatus.collect(
                    StreamingPausedCollector(Ref.BooleanRef(), this@NavigationViewModel))
            }
        }

        viewModelScope.launch {
            plugnPlayInteractor.isDiscovering.collect(
                DiscoveringCollector(Ref.BooleanRef(), this@NavigationViewModel))
        }
    }

    /**
     * Chooses the screen by priority, and the first matching rule wins. Discovery in progress
     * leaves the screen as it is. No network, without the offline gatekeeper and without a
     * connection, goes to Offline. The MR Link pairing flow or a QR code goes to CompletingSetup.
     * The MR Link intro goes to the MR Link download screen. A connection goes to Streaming or
     * MSFTUpgrade. Paired computers go to Connections. Otherwise the user goes to Connections if
     * paired before, or else to Onboarding or the MQRD download screen.
     */
    internal fun handleNavigation() {
        BLog.i(TAG, "handleNavigation, currentScreenId=${currentScreenId.value}")
        // This returns without touching the loading view, so the screen and the loading view stay
        // as they are until a later call.
        if (plugnPlayInteractor.isDiscovering.value) {
            BLog.i(TAG, "handleNavigation, plug-n-play discovery in progress")
            return
        }
        val connectedDevice = connectionInteractor.connectedDevice.value
        val isConnected = connectedDevice != null
        // With the offline gatekeeper on or a device already connected, the missing network is
        // ignored and the checks continue.
        if (!deviceLifecycleRepository.isNetworkAvailable.value) {
            if (!gateKeepers.useRDPAOffline && !isConnected) {
                BLog.i(TAG, "handleNavigation, network is not available")
                navigateToOfflineScreen()
                windowContext.setLoadingView(false)
                return
            }
        }
        // Each of the three MR Link branches also requires MR Link support. The pairing flow is
        // tested before the QR code, and the QR code before the intro flow.
        if (Utils.isMRLinkSupported(AppContext.requireApplication()) &&
            windowContext.launchOptions.mrLinkPairingFlow
        ) {
            BLog.i(TAG, "handleNavigation, mr link pairing flow")
            windowContext.setLoadingView(false)
            navigateToCompletingSetupScreen()
            return
        } else if (Utils.isMRLinkSupported(AppContext.requireApplication()) &&
            (windowContext.launchOptions.mrLinkQrCode.isNotEmpty())
        ) {
            BLog.i(TAG, "handleNavigation, qr code is not empty")
            windowContext.setLoadingView(false)
            navigateToCompletingSetupScreen()
            return
        } else if (Utils.isMRLinkSupported(AppContext.requireApplication()) &&
            windowContext.launchOptions.mrLinkIntroFlow
        ) {
            // make sure we've not already started the MR Link onboarding process
            if (currentScreenId.value != RdpaScreenId.CompletingSetup &&
                currentScreenId.value != RdpaScreenId.PlatformPicker
            ) {
                windowContext.setLoadingView(false)
                navigateToUnifiedDownloadMRLinkAppScreen()
            }
            return
        } else if (isConnected) {
            BLog.i(TAG, "handleNavigation, connected device")
            // Special-case DP-in connections.
            if (DpInUtils.isDpInEnabledAndSupported(AppContext.requireApplication()) &&
                connectedDevice?.server?.serverType == MrdsServiceType.DPIN
            ) {
                // DP-in connections skip the upgrade check and do not reset launch options.
                // Streaming is entered with loading hidden, and nothing happens if Streaming is
                // already shown.
                BLog.d(TAG, "handleNavigation, to DP-in devices")
                if (currentScreenId.value != RdpaScreenId.Streaming) {
                    windowContext.setLoadingView(false)
                    navigateToStreamingScreen(showLoadingState = false)
                }
                return
            }
            // Streaming is entered with the default showLoadingState of true, so the loading view
            // stays up after this switch.
            if (connectionInteractor.hasEstablishedConnection() &&
                currentScreenId.value != RdpaScreenId.Streaming
            ) {
                BLog.i(TAG, "handleNavigation, active streaming")
                navigateToStreamingScreen()
                return
            } else if (currentScreenId.value == RdpaScreenId.MSFTUpgrade ||
                currentScreenId.value == RdpaScreenId.CompletingSetup ||
                currentScreenId.value == RdpaScreenId.Streaming
            ) {
                // the user has a connection, but their connection state changed while they were
                // in streaming or a setup flow. don't navigate.
                BLog.i(TAG, "handleNavigation, in the setup or streaming flow, do not navigate automatically")
                return
            } else {
                // In all other cases, if the user has a connection, but they are not streaming,
                // they shouldn't stay on their current screen. Navigate to either the Streaming
                // screen or the msft upgrade upsell screen based on eligibility
                if (isMsftUpgradeRequired()) {
                    // The loading view is hidden explicitly here, because unlike
                    // navigateToStreamingScreen this screen change does not set it.
                    navigateToMSFTUpgradeScreen()
                    windowContext.setLoadingView(false)
                } else {
                    navigateToStreamingScreen()
                }
                // Runs after either choice, but only in this connected, not-streaming branch.
                windowContext.resetLaunchOptions()
                return
            }
        } else if (!hasPendingStartupConnection && remoteComputers.isNotEmpty()) {
            BLog.i(TAG, "handleNavigation, there are already paired computers")
            // Paired computers never pull the user out of CompletingSetup.
            if (currentScreenId.value == RdpaScreenId.CompletingSetup) {
                BLog.i(TAG, "handleNavigation, in completing setup, do not navigate to connections")
                return
            }
            if (Utils.isMRLinkSupported(AppContext.requireApplication()) &&
                !firstTimeLoading &&
                setOf(
                    RdpaScreenId.Streaming,
                    RdpaScreenId.Onboarding,
                    RdpaScreenId.Offline,
                    RdpaScreenId.Entry,
                ).contains(currentScreenId.value) == false
            ) {
                // Reached when MR Link is supported, startup loading is over, and the current
                // screen is not Streaming, Onboarding, Offline or Entry. For example, a user on
                // PlatformPicker stays there.
                BLog.w(TAG, "Do not navigate to connections screen because it is not first time loading and the user is not on a screen we want to navigate to connections from")
                return
            }
            navigateToConnectionsScreen()
            firstTimeLoading = false
            // firstTimeLoading is already false here, so this call can also clear
            // firstTimeStreaming when a startup URI is pending. In that case, or right after MR
            // Link pairing, the loading view stays on for the streaming path.
            if (waitingForStartupStreaming() || mrlinkPostPairingFirstStreaming) {
                return
            }

            // The view is hidden in a separate coroutine after 100, so handleNavigation returns at
            // once and the Connections screen is switched before loading disappears.
            viewModelScope.launch {
                delay(100)
                windowContext.setLoadingView(false)
            }
        } else {
            // Special case: skip Welcome page & go directly to Connections if the user has paired
            // devices before. That indicates the user is not new.
            if (gateKeepers.skipWelcomeIfPairedBefore &&
                !userSettingsStorage.getIsNewUser() &&
                deviceInteractor.hasUserPairedDevices.value &&
                !waitingForStartupStreaming()
            ) {
                // Requires the gatekeeper, a stored non-new user and paired devices, with no
                // startup streaming awaited; the loading view is hidden right away.
                BLog.i(TAG, "handleNavigation, skip welcome - user is not new")
                navigateToConnectionsScreen()
                firstTimeLoading = false
                windowContext.setLoadingView(false)
                return
            }

            if (waitingForStartupStreaming().not()) {
                BLog.i(TAG, "handleNavigation, welcome screen")
                if (Utils.isMRLinkSupported(AppContext.requireApplication())) {
                    navigateToOnboardingScreen()
                } else {
                    navigateToUnifiedDownloadMQRDAppScreen()
                }
                // If the loading screen is active, we don't need to disable it when going to the onboarding screen
                if (!waitingForStartupStreaming() && !firstTimeLoading) {
                    // During the first 2000 firstTimeLoading is still true, so the init coroutine
                    // hides the view instead.
                    windowContext.setLoadingView(false)
                }
            }
        }
    }

    /**
     * Takes the name and converts it with RdpaScreenId.valueOf, which throws
     * IllegalArgumentException for a name that matches no constant. It writes and logs only when
     * the screen actually changes.
     */
    private fun updateCurrentScreenId(screenId: String) {
        if (_currentScreenId.value != RdpaScreenId.valueOf(screenId)) {
            _currentScreenId.value = RdpaScreenId.valueOf(screenId)
            BLog.i(TAG, "updateCurrentScreenId updated. Current value=${_currentScreenId.value}")
        }
    }

    fun navigateToConnectionsScreen() {
        updateCurrentScreenId(RdpaScreenId.Connections.screenName)
    }

    private fun navigateToOfflineScreen() {
        updateCurrentScreenId(RdpaScreenId.Offline.screenName)
    }

    /**
     * The loading state is set before the screen switch; callers pass false when streaming content
     * is already available, as on the DP-in path.
     */
    fun navigateToStreamingScreen(showLoadingState: Boolean = true) {
        BLog.i(TAG, "navigateToStreamingScreen")
        windowContext.setLoadingView(showLoadingState)
        updateCurrentScreenId(RdpaScreenId.Streaming.screenName)
    }

    private fun navigateToOnboardingScreen() {
        updateCurrentScreenId(RdpaScreenId.Onboarding.screenName)
    }

    fun navigateToCompletingSetupScreen() {
        updateCurrentScreenId(RdpaScreenId.CompletingSetup.screenName)
    }

    fun navigateToMQRDDownloadScreen() {
        updateCurrentScreenId(RdpaScreenId.MQRDDownload.screenName)
    }

    fun navigateToPlatformPickerScreen() {
        updateCurrentScreenId(RdpaScreenId.PlatformPicker.screenName)
    }

    fun navigateToUnifiedDownloadMRLinkAppScreen() {
        BLog.i(TAG, "navigateToUnifiedDownloadMRLinkAppScreen")
        updateCurrentScreenId(RdpaScreenId.UnifiedDownloadMRLinkApp.screenName)
    }

    fun navigateToUnifiedDownloadMQRDAppScreen() {
        BLog.i(TAG, "navigateToUnifiedDownloadMQRDAppScreen")
        updateCurrentScreenId(RdpaScreenId.UnifiedDownloadMQRDApp.screenName)
    }

    fun navigateToUnifiedMRLinkSentEmailAppScreen() {
        updateCurrentScreenId(RdpaScreenId.UnifiedMRLinkSentEmailAppScreen.screenName)
    }

    /**
     * Writes the flow directly, with no change check and no change log, returning to Entry.
     */
    fun resetScreen() {
        BLog.i(TAG, "resetScreen")
        _currentScreenId.value = INITIAL_SCREEN
    }

    /**
     * Logs telemetry and records the upsell for the connected server's URI, which may be null,
     * before switching screens.
     */
    private fun navigateToMSFTUpgradeScreen() {
        BLog.i(TAG, "navigateToMSFTUpgradeScreen")

        RemoteDesktopTelemetry.event("msft_migration_rdpa_upsell")
            .message("shown")
            .log(TAG, Log.INFO)

        userSettingsStorage.upsellMsftUpgrade(
            connectionInteractor.connectedDevice.value?.server?.serverUri,
        )
        updateCurrentScreenId(RdpaScreenId.MSFTUpgrade.screenName)
    }

    /**
     * Returns false without a connected device or server. Otherwise all six conditions must hold:
     * for example, a launch from RDPA_MODAL_START_STREAMING never shows the upsell, whatever the
     * other conditions are.
     */
    private fun isMsftUpgradeRequired(): Boolean {
        val connectedDevice = connectionInteractor.connectedDevice.value ?: return false
        val server = connectedDevice.server ?: return false

        if (RDLauncherSource.RDPA_MODAL_START_STREAMING != windowContext.launchOptions.source &&
            server.shouldUpgradeToMrLink &&
            !deviceInteractor.hasMrLinkForSameComputer(server) &&
            userSettingsStorage.canUpsellMsftUpgrade(server.serverUri) &&
            Utils.isMRLinkSupported(AppContext.requireApplication()) &&
            !gateKeepers.suppressTutorials
        ) {
            return true
        }

        return false
    }

    companion object {
        private const val TAG = "NavigationViewModel"

        /**
         * Builds a factory with one initializer that constructs the view model for the given
         * windowContext, the same construction NavigationViewModelInitializer performs.
         */
        fun getFactory(windowContext: WindowContext): ViewModelProvider.Factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(NavigationViewModel::class) {
                NavigationViewModel(windowContext = windowContext)
            }
        }.build()
    }
}
