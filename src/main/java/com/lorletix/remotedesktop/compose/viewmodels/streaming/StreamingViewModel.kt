/*
 * Runs one streaming window. Init enables the streaming layer and launches coroutine listeners in
 * viewModelScope that hand server, network, user-activity, headset and PC input events to
 * collector objects given this view model. Unless a panel restore is already underway, it then
 * waits for an established device and either restores panels or adds a display sized by
 * changeStreamingLayerSize. A match between a DisplayInfo server event and the layer's valid
 * display, found by awaitDisplayFirstFrameReceivedEvent, gates audio setup, low-latency
 * acquisition, the streaming controls and the display listeners; if no match comes within 30 s, a
 * window that is not the last one shown hides its display and quits. The StateFlows give the UI
 * streaming, reconnecting, settings and bad-network state, while the job fields and
 * isLowLatencyAcquired are shared between the listeners, closeStream and dispose.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import android.content.Context
import android.hardware.input.InputManager
import android.util.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.display.INVALID_DISPLAY
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.useractivity.UserActivityType
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.components.settingsbar.interfaces.SettingsBarManagerInterface
import com.lorletix.remotedesktop.compose.interactor.audio.AudioInteractor
import com.lorletix.remotedesktop.compose.interactor.badnetwork.BadNetworkInteractor
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.connection.SessionRestorationMethod
import com.lorletix.remotedesktop.compose.interactor.display.DisplayInteractor
import com.lorletix.remotedesktop.compose.interactor.error.ErrorInteractor
import com.lorletix.remotedesktop.compose.interactor.error.RdpaError
import com.lorletix.remotedesktop.compose.interactor.serverevent.ServerEventInteractor
import com.lorletix.remotedesktop.compose.interactor.sessionrestore.SessionRestoreInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.connectionchallenge.ConnectionChallengeDialogViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.defaultserverprompt.DefaultServerPromptDialogViewModel
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.data.model.resolution.isDisplayFormatEnabled
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.inputforwarding.HmdKeyboardDetector
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.shellenv.VolumetricWindowManagerClient
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.usereducation.UserEducationManager
import com.lorletix.remotedesktop.utils.context.ContextUtils
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.inputsuppression.InputSuppressionUtil
import com.lorletix.remotedesktop.utils.skipconfirmation.shouldSkipConnectionConfirmation
import com.lorletix.remotedesktop.utils.wifi.LowLatencyHolder
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * connectionChallengeDialogViewModel is a plain constructor parameter used only during init;
 * defaultServerPromptDialogViewModel is kept because closeStream closes its prompt and the
 * first-frame handler may show it.
 */
class StreamingViewModel(
    internal val context: Context,
    private val windowContext: WindowContext,
    private val coreSDK: CoreSDK,
    connectionChallengeDialogViewModel: ConnectionChallengeDialogViewModel,
    private val defaultServerPromptDialogViewModel: DefaultServerPromptDialogViewModel
) : ViewModel() {
    /**
     * Dependencies are resolved through property delegation to ApplicationScope bindings; the ones
     * marked internal are exposed to other classes in the module through this view model.
     */
    private val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
    private val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    private val deviceLifecycleRepository: DeviceLifecycleRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)
    private val multiWindowManager: MultiWindowManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
    private val badNetworkInteractor: BadNetworkInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_badnetwork_BadNetworkInteractor_ULSEP_BINDING_ID)
    private val audioInteractor: AudioInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_BINDING_ID)
    internal val displayInteractor: DisplayInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_BINDING_ID)
    private val sessionRestoreInteractor: SessionRestoreInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_BINDING_ID)
    private val errorInteractor: ErrorInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_error_ErrorInteractor_ULSEP_BINDING_ID)
    private val serverEventInteractor: ServerEventInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_serverevent_ServerEventInteractor_ULSEP_BINDING_ID)
    internal val inputForwardingInteractor: InputForwardingInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)
    private val lowLatencyHolder: LowLatencyHolder by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_wifi_LowLatencyHolder_ULSEP_BINDING_ID)
    private val settingsBarManager: SettingsBarManagerInterface by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_components_settingsbar_interfaces_SettingsBarManagerInterface_ULSEP_BINDING_ID)
    internal val userSettings: UserSettingsStorage by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
    /**
     * Built in init because it needs the InputManager system service; it is started only when the
     * autoInputFocusDetectionEnabled gate is on, but onCleared stops it in every case.
     */
    private val hmdKeyboardDetector: HmdKeyboardDetector
    /**
     * Receives gateKeepers::isDebugMenuEnabled as a function reference rather than its current
     * value, so the controller can query the gate whenever it needs to.
     */
    internal val autoIMEController: AutoIMEController
    /**
     * Read once from gateKeepers in init and logged; as a val it does not follow later changes to
     * the gate.
     */
    val settingsViewModelRefactor: Boolean
    /**
     * Logs the flag and forwards it to userEducationManager; nothing is stored here.
     */
    fun setGTKEnabled(enabled: Boolean) {
        BLog.i("StreamingViewModel", "setGTKEnabled [$enabled]")
        userEducationManager.setGTKEnabled(enabled)
    }
    private val userEducationManager: UserEducationManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_BINDING_ID)
    /**
     * Property initializers run in declaration order, so userEducationManager must stay declared
     * above this line for this initializer to read it.
     */
    val educationType: StateFlow<EducationType> =
        userEducationManager.educationType
    val streamingLayer: StreamingLayer = windowContext.streamingLayer
    /**
     * Becomes true in enableStreamingControls after the first-frame match and is never set back to
     * false in this class.
     */
    private val _hasStreamingStarted = MutableStateFlow(false)
    val hasStreamingStarted: StateFlow<Boolean> = _hasStreamingStarted
    /**
     * Internal so other classes in the package can set it; this class only clears it, on the
     * first-frame match and when the stream closes.
     */
    internal val _isReconnecting = MutableStateFlow(false)
    val isReconnecting: StateFlow<Boolean> = _isReconnecting
    /**
     * Set once in init: true only for the first streaming window.
     */
    private val _shouldOpenSettingsByDefault = MutableStateFlow(false)
    val shouldOpenSettingsByDefault: StateFlow<Boolean> = _shouldOpenSettingsByDefault
    /**
     * True for NOTIFICATION_DURATION (3000 ms) per showBadNetworkNotification call, or until
     * dismissBadNetworkNotification clears it.
     */
    private val _showBadNetworkNotification = MutableStateFlow(false)
    val showBadNetworkNotification: StateFlow<Boolean> = _showBadNetworkNotification
    val isDetachedSettingsEnabled =
        userSettings.isDetachedSettingsEnabledFlow()
    /**
     * Replaced on each subscribeToUserActivityEvent call after the previous job is cancelled, so
     * at most one idle watcher collects at a time.
     */
    internal var userActivityJob: Job? = null
    /**
     * Cancelled before each new suppression loop so overlapping calls never run two loops at once.
     */
    private var inputSuppressionJob: Job? = null
    /**
     * Set from the result of lowLatencyHolder.acquire and checked before every release; only
     * dispose sets it back to false.
     */
    private var isLowLatencyAcquired = false
    /**
     * Kept so closeStream can stop collecting foreground changes once the connection is being
     * closed.
     */
    private var foregroundJob: Job? = null
    /**
     * Order matters here: the detector and controller exist before any listener starts, and every
     * listener is launched before the connection is requested.
     */
    init {
        val applicationContext = context.applicationContext
        val inputManager =
            context.getSystemService(Context.INPUT_SERVICE) as InputManager
        hmdKeyboardDetector =
            HmdKeyboardDetector(applicationContext, inputManager)
        autoIMEController =
            AutoIMEController(
                hmdKeyboardDetector,
                gateKeepers::isDebugMenuEnabled
            )
        settingsViewModelRefactor = gateKeepers.settingsViewModelRefactor
        BLog.d(
            "StreamingViewModel",
            "settingsViewModelRefactor GK is ${
                if (settingsViewModelRefactor) "enabled" else "disabled"
            }"
        )
        streamingLayer.setEnabled(true)
        listenToStreamClosedEvent()
        listenToForegroundEvents()
        listenToServerEvents()
        listenToBadNetworkEvents()
        listenToUserActivityEvents()
        listenToHeadsetIdleEvents()
        listenToHeadsetRemovedEvents()
        listenToAndHandleDisplayFirstFrameReceived()
        listenToPCMouseEvents()
        listenToPCKeyboardEvents()
        listenToPCTrackpadEvents()
        // These three listeners and the keyboard detector run only when the gate is on at
        // construction time.
        if (gateKeepers.autoInputFocusDetectionEnabled) {
            listenToPCInputFocusEvents()
            dismissVKOnUserKeyboardActivity()
            listenToLocalUserActionEvents()
            hmdKeyboardDetector.start()
        }
        val isFirstStreamingWindow = multiWindowManager.isFirstStreamingWindow()
        _shouldOpenSettingsByDefault.value = isFirstStreamingWindow

        // When a restore is already running over an established connection, this window neither
        // waits for a device nor adds a display; for example, a RESTORE method, the restoration
        // flag set to true and a live connection skip this whole block.
        val isPanelRestorationInProgress = isPanelRestorationInProgress()
        if (!isPanelRestorationInProgress) {
            listenForConnectionToEstablishAndAddDisplay()
            // With a connection already established, no confirmation or new connection attempt is
            // made; the listener started above handles the display.
            if (!connectionInteractor.hasEstablishedConnection()) {
                // False when there is no connected device or server; otherwise the server decides,
                // checked against the minimum version from gateKeepers.
                val hasSkippedConfirmation =
                    connectionInteractor.connectedDevice.value?.server?.let {
                        it.shouldSkipConnectionConfirmation(
                            gateKeepers.getSkipConfirmationMinXr2dsVersion()
                        )
                    } ?: false
                val isConnectionEstablishedExternally = connectionInteractor.isConnectionEstablishedExternally()
                // A connection established externally also skips the dialog and startStreaming,
                // which leaves display setup to the listener started above.
                if (!isConnectionEstablishedExternally) {
                    BLog.i(
                        "StreamingViewModel",
                        "Skip Confirmation enabled: [$hasSkippedConfirmation]"
                    )
                    if (!hasSkippedConfirmation) {
                        // startStreaming is called right after, whether or not the challenge was
                        // requested.
                        connectionChallengeDialogViewModel.onConnectRequested()
                    }
                    startStreaming()
                }
            }
        }
    }

    /**
     * Uses the display id current at call time; it is started only after the first-frame match,
     * when that id is valid.
     */
    private fun listenToDisplayEvents() {
        viewModelScope.launch {
            displayInteractor.listenToDisplayEvents(
                streamingLayer.display.displayId
            )
                .collect(
                    DisplayEventCollector(this@StreamingViewModel)
                )
        }
    }

    /**
     * Each call cancels the previous job. If the layer has no valid display yet, the new job first
     * waits for the first-frame match, then hands every user activity event to
     * UserActivityIdleCollector, which closes the stream on the first one.
     */
    internal fun subscribeToUserActivityEvent() {
        userActivityJob?.cancel()
        userActivityJob = viewModelScope.launch {
            if (!isValidDisplayId(streamingLayer.display.displayId)) {
                awaitDisplayFirstFrameReceivedEvent()
            }

            connectionInteractor.userActivityEvents.collect(
                UserActivityIdleCollector(this@StreamingViewModel)
            )
        }
    }

    /**
     * Tears down in this order: other windows close, the server prompt closes, foreground
     * collection stops, then the connection closes with DisconnectDueToHeadsetRemoval and the
     * caller's text as exception, the last window's size is reset, and low latency is released if
     * it was acquired.
     */
    internal fun closeStream(exception: String) {
        BLog.i("StreamingViewModel", "closeStream [$exception]")
        multiWindowManager.closeWindowsExceptLast()
        defaultServerPromptDialogViewModel.closePrompt()
        foregroundJob?.cancel()
        connectionInteractor.closeConnection(
            success = true,
            disconnectReason = DisconnectReason.DisconnectDueToHeadsetRemoval,
            exception = exception
        )
        multiWindowManager.resetLastWindowSize()
        if (isLowLatencyAcquired) {
            lowLatencyHolder.release()
        }
    }

    /**
     * Picks the panel size by precedence, applies it to the app window and the layer resolution,
     * and returns it. Launch-option panelSize comes first, then PANEL_SIZE_COMPACT when the
     * server's display format is enabled, then defaultPanelSizePx for DPIN servers, else
     * PANEL_SIZE_LOCKED_ASPECT_RATIO. Example: a DPIN server with no launch panelSize and display
     * format off gets defaultPanelSizePx.
     */
    private fun changeStreamingLayerSize(connectedDevice: ConnectedDevice): Size {
        var newSize: Size
        if (windowContext.launchOptions.panelSize != null) {
            newSize =
                windowContext.launchOptions.panelSize ?: throw Exception(
                    "Panel size should not be null"
                )
            windowContext.updateAppSize(newSize)
            streamingLayer.setResolution(
                newSize.width,
                newSize.height
            )
            return newSize
        }
        if (connectedDevice.server.isDisplayFormatEnabled()) {
            newSize = MultiWindowManager.PANEL_SIZE_COMPACT
            windowContext.updateAppSize(newSize)
            streamingLayer.setResolution(newSize.width, newSize.height)
            return newSize
        }
        newSize =
            if (connectedDevice.server.serverType == MrdsServiceType.DPIN) windowContext.defaultPanelSizePx else MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO

        windowContext.updateAppSize(newSize)
        streamingLayer.setResolution(newSize.width, newSize.height)
        return newSize
    }

    /**
     * Returns without launching anything when no server is known. A failed establishConnection is
     * only logged; on success nothing more happens here, because display setup is driven by
     * listenForConnectionToEstablishAndAddDisplay.
     */
    private fun startStreaming() {
        BLog.d("StreamingViewModel", "Start streaming")
        val server = connectionInteractor.connectedDevice.value?.server
        if (server == null) {
            BLog.e("StreamingViewModel", "Cannot start streaming, server is null")
            return
        }
        viewModelScope.launch {
            val connectionEstablished = connectionInteractor.establishConnection(
                server.serverUri,
                server.persistedServerId,
                server.serverType,
                server.connectionType,
                server.connectionMedium
            )

            if (!connectionEstablished) {
                BLog.e("StreamingViewModel", "Failed to start streaming")
            }
        }
    }

    private fun listenToForegroundEvents() {
        foregroundJob = viewModelScope.launch {
            // drop(1) skips the value present when collection starts, and debounce(1000) forwards
            // a value only after it has held for 1 s. For example, going to the background at 0 s
            // and back at 0.4 s forwards only the foreground value, at 1.4 s.
            windowContext.isForeground
                .drop(1)
                .debounce(1000)
                .collect(ForegroundEventCollector(this@StreamingViewModel))
        }
    }

    /**
     * Called only for the first streaming window with a RESTORE method. It sizes the layer and
     * starts the first-frame waiters for audio and low latency before asking
     * sessionRestoreInteractor to restore; if that returns false, it falls back to addMonitor.
     */
    private fun restorePanels(connectedDevice: ConnectedDevice) {
        BLog.d("StreamingViewModel", "Restore panels")
        changeStreamingLayerSize(connectedDevice)
        setAudioWhenMonitorAdded()
        switchToLowLatencyWhenMonitorAdded()
        val success: Boolean =
            sessionRestoreInteractor.restorePanels(
                ContextUtils.findActivity(context) as Context,
                connectedDevice.server.serverUri,
                coreSDK,
                connectedDevice.server.serverType == MrdsServiceType.MRLink,
                connectedDevice.server.serverName,
                connectedDevice.server.persistedServerId
            )
        if (!success) {
            BLog.w(
                "StreamingViewModel",
                "session restore did not happen, adding monitor"
            )
            addMonitor(connectedDevice)
        }
    }

    /**
     * Enabling requires an established connection, but disabling always goes through, so dispose
     * can remove the bar even after a disconnect. Nothing happens when settingsBarManager has no
     * instance for this window's id.
     */
    fun toggleDetachedSettingsBar(isEnabled: Boolean) {

        val isConnected = connectionInteractor.hasEstablishedConnection()

        BLog.d(
            "StreamingViewModel",
            "toggleDetachedSettingsBar called with isEnabled: $isEnabled, isConnected: $isConnected, windowId: ${windowContext.windowId}"
        )

        if (isEnabled && !isConnected) {
            return
        }

        settingsBarManager.getInstance(windowId = windowContext.windowId)
            ?.toggleSettingsBar(isEnabled)
    }

    /**
     * Controls whether the streaming layer is enabled or disabled based on the stream type.
     * When streaming DPIN, the streaming layer is disabled.
     *
     * @param isStreamingDPIn Boolean indicating if the stream is of type DPIN
     */
    fun updateStreamingLayerVisibility(isStreamingDPIn: Boolean) {

        if (isStreamingDPIn) {
            streamingLayer.setEnabled(false)
        } else {
            // Non DPIn streams reactivate the streaming layer
            streamingLayer.setEnabled(true)
        }
    }

    /**
     * Runs after the first-frame match: it marks streaming as started, clears reconnecting, and
     * shows or hides the detached settings bar according to the stored user setting.
     */
    private fun enableStreamingControls() {
        _hasStreamingStarted.value = true
        _isReconnecting.value = false

        val isDetachedSettingsEnabled = userSettings.isDetachedSettingsEnabled()

        toggleDetachedSettingsBar(isDetachedSettingsEnabled)
    }

    /**
     * Sizes the layer, then refreshes window info through the VolumetricWindowManagerClient bound
     * to this window context before windowContext.windowInfo is read below.
     */
    private fun addMonitor(connectedDevice: ConnectedDevice) {
        val panelSize = changeStreamingLayerSize(connectedDevice)

        (ContextScope.getEager(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID,
            windowContext as Context
        ) as VolumetricWindowManagerClient).fetchWindowInfoNow()

        // Audio setup and low latency are started only for the first streaming window.
        if (multiWindowManager.isFirstStreamingWindow()) {
            setAudioWhenMonitorAdded()
            switchToLowLatencyWhenMonitorAdded()
        }

        val resolution = windowContext.launchOptions.resolution

        // A launch-option resolution requests a virtual display at that resolution; otherwise the
        // display is added for the server URI and type. Both branches pass the current list of
        // windows.
        if (resolution != null) {
            displayInteractor.addVirtualDisplayWithResolution(
                panelSize,
                windowContext.streamingLayer,
                windowContext.windowInfo,
                resolution,
                multiWindowManager.windows.value
            )
        } else {
            displayInteractor.addDisplay(
                connectedDevice.server.serverUri,
                connectedDevice.server.serverType,
                panelSize,
                streamingLayer,
                windowContext.windowInfo,
                windowContext,
                multiWindowManager.windows.value
            )
        }
    }

    private fun listenToStreamClosedEvent() {
        viewModelScope.launch {
            // first stops collecting after the first stream-closed event, so this teardown runs at
            // most once per view model.
            connectionInteractor.serverEvents
                .first { isStreamClosedEvent(it) }
            _isReconnecting.value = false

            // Setting INVALID_DISPLAY marks the layer as showing nothing; the black clear is
            // applied only when the gate asks for it.
            streamingLayer.display = INVALID_DISPLAY
            if (gateKeepers.getClearStreamingScreenOnDisconnect()) {
                streamingLayer.clearWithBlackImage()
            }

            if (isLowLatencyAcquired) {
                lowLatencyHolder.release()
            }
            connectionInteractor.closeConnection(
                success = true,
                disconnectReason = DisconnectReason.DisconnectDueToStreamClosed
            )
        }
    }

    /**
     * Waits for the first-frame match, then either sends the stored audio info to the server or
     * disables audio when audio is off.
     */
    private fun setAudioWhenMonitorAdded() {
        viewModelScope.launch {
            awaitDisplayFirstFrameReceivedEvent()
            if (audioInteractor.isAudioEnabled()) {
                audioInteractor.loadAndSendAudioInfoToServer(isMrdsStreaming = true)
            } else {
                audioInteractor.disableAudio(isMrdsStreaming = true)
            }
        }
    }

    private fun switchToLowLatencyWhenMonitorAdded() {
        viewModelScope.launch {
            awaitDisplayFirstFrameReceivedEvent()
            // Returns without acquiring if the server is gone by then. Low latency is requested
            // only for MQRD or MRLink servers whose gate allows it; a DPIN server, for example,
            // never acquires it, so every later release is skipped.
            val serverType =
                connectionInteractor.connectedDevice.value?.server?.serverType ?: return@launch
            if ((serverType == MrdsServiceType.MQRD && gateKeepers.getLowLatencyCapabilityForMQRD()) ||
                (serverType == MrdsServiceType.MRLink && gateKeepers.getLowLatencyCapabilityForMRLink())
            ) {
                isLowLatencyAcquired = lowLatencyHolder.acquire(context)
            }
        }
    }

    /**
     * Removes the detached bar, restores the default app size, resets and disables the layer, and
     * releases low latency once, clearing the flag so a second dispose does not release again.
     */
    fun dispose() {
        BLog.d("StreamingViewModel", "Disposing StreamingScreen")

        // Ensure we remove the detached settings bar that was hovering on top of the streaming layer
        toggleDetachedSettingsBar(isEnabled = false)

        // Resize streaming layer to default dimensions
        windowContext.updateAppSize(windowContext.defaultPanelSizePx)
        streamingLayer.reset()
        streamingLayer.setEnabled(false)
        if (isLowLatencyAcquired) {
            lowLatencyHolder.release()
            isLowLatencyAcquired = false
        }
    }

    /**
     * Suspends the caller for 3000 ms between raising and clearing the flag; if
     * dismissBadNetworkNotification runs first, the flag is simply set to false again at the end.
     */
    internal suspend fun showBadNetworkNotification() {
        _showBadNetworkNotification.value = true
        delay(NOTIFICATION_DURATION)
        dismissBadNetworkNotification()
    }

    fun dismissBadNetworkNotification() {
        _showBadNetworkNotification.value = false
    }

    /**
     * Stops the keyboard detector whether or not the gate started it.
     */
    public override fun onCleared() {
        super.onCleared()
        hmdKeyboardDetector.stop()
    }

    /**
     * All three conditions must hold: the device asks for RESTORE, sessionRestoreInteractor
     * reports a restore underway, and a connection is established. A null device gives false.
     */
    private fun isPanelRestorationInProgress(): Boolean {
        val connectedDevice = connectionInteractor.connectedDevice.value
        return connectedDevice?.sessionRestorationMethod ==
            SessionRestorationMethod.RESTORE &&
            sessionRestoreInteractor.isRestorationHappens.value &&
            connectionInteractor.hasEstablishedConnection()
    }

    /**
     * Only the first streaming window restores panels; any later window with RESTORE adds a
     * monitor instead.
     */
    private fun isPanelRestorationRequested(connectedDevice: ConnectedDevice): Boolean {
        return connectedDevice.sessionRestorationMethod ==
            SessionRestorationMethod.RESTORE && multiWindowManager.isFirstStreamingWindow()
    }

    // Waits for the displayInfo server event of the streamed display and its first frame
    internal suspend fun awaitDisplayFirstFrameReceivedEvent(): ServerEvent.DisplayInfo {
        // combine waits until both flows have emitted, then pairs the latest DisplayInfo with the
        // latest valid layer display on every update; mismatches map to null and are dropped.
        // Example: a DisplayInfo for display 7 while the layer holds 3 gives null, and once the
        // layer switches to 7 the pair matches and that event is returned.
        return serverEventInteractor
            .serverEvents
            .filter { it is ServerEvent.DisplayInfo }
            .combine(
                streamingLayer.displayStream.filter { isValidDisplayId(it.displayId) }
            ) { serverEvent, display ->
                (serverEvent as ServerEvent.DisplayInfo).takeIf { it.display.displayId == display.displayId }
            }
            .filterNotNull()
            .first()
    }

    /**
     * Waits for removal of the display id captured when the call is made. If only the last
     * streaming window is shown, the removal is reported as an error and the window stays;
     * otherwise the layer display is cleared and the window quits.
     */
    private fun listenToDisplayRemovedEvents() {
        viewModelScope.launch {
            displayInteractor.awaitDisplayRemoved(windowContext.streamingLayer.display.displayId)
            if (multiWindowManager.isOnlyLastStreamingWindowShown()) {
                errorInteractor.onError(RdpaError.CURRENTLY_SHOWN_DISPLAY_REMOVED)
            } else {
                windowContext.streamingLayer.display = INVALID_DISPLAY
                windowContext.quit()
            }
        }
    }

    private fun listenToServerEvents() {
        viewModelScope.launch {
            connectionInteractor.serverEvents.collect(
                ServerEventCollector(this@StreamingViewModel)
            )
        }
    }

    private fun listenToBadNetworkEvents() {
        viewModelScope.launch {
            badNetworkInteractor.getBadNetworkQuality().collect(
                BadNetworkEventCollector(this@StreamingViewModel)
            )
        }
    }

    private fun listenToUserActivityEvents() {
        viewModelScope.launch {
            connectionInteractor.userActivityEvents.collect(
                UserActivityEventCollector(this@StreamingViewModel)
            )
        }
    }

    /**
     * Cancels any running loop, then sends the suppression intent SUPPRESS_INPUT_REPEAT_COUNT
     * times with a 400 ms pause after each send: at 0, 400, 800, 1200 and 1600 ms, ending at 2000
     * ms.
     */
    internal fun suppressInputWithWorkaround() {
        inputSuppressionJob?.cancel()
        inputSuppressionJob = viewModelScope.launch {
            repeat(SUPPRESS_INPUT_REPEAT_COUNT) {
                BLog.d("StreamingViewModel", "Suppressing input with workaround")
                InputSuppressionUtil.sendInputSuppressionIntent(context)
                delay(400L)
            }
        }
    }

    private fun listenToHeadsetIdleEvents() {
        viewModelScope.launch {
            // drop(1) ignores the state at subscription and filter keeps only true values, so the
            // collector is called only when the headset later reports idle.
            deviceLifecycleRepository
                .isIdle
                .drop(1)
                .filter { it }
                .collect(HeadsetIdleEventCollector(this@StreamingViewModel))
        }
    }

    private fun listenToHeadsetRemovedEvents() {
        viewModelScope.launch {
            // Unlike the idle listener, both mounted and unmounted values reach the collector once
            // the initial one is dropped.
            deviceLifecycleRepository
                .isHeadsetMounted
                .drop(1) // ignore initial value
                .collect(HeadsetRemovedEventCollector(this@StreamingViewModel))
        }
    }

    private fun listenForConnectionToEstablishAndAddDisplay() {
        viewModelScope.launch {
            // Waits for the first non-null device accepted by ConnectedDeviceEstablishedPredicate,
            // then restores panels or adds the display.
            val connectedDevice =
                connectionInteractor.connectedDevice.filterNotNull()
                    .first(ConnectedDeviceEstablishedPredicate())
            if (isPanelRestorationRequested(connectedDevice)) {
                restorePanels(connectedDevice)
            } else {
                addMonitor(connectedDevice)
            }
            // Reset only after the display is requested, because changeStreamingLayerSize and
            // addMonitor read panelSize and resolution from the launch options.
            windowContext.resetLaunchOptions()
        }
    }

    private fun listenToAndHandleDisplayFirstFrameReceived() {
        viewModelScope.launch {
            // Gives null if no first-frame match arrives within DISPLAY_ADD_TIMEOUT_MILLIS (30000
            // ms).
            val result = withTimeoutOrNull(DISPLAY_ADD_TIMEOUT_MILLIS) {
                awaitDisplayFirstFrameReceivedEvent()
            }
            if (result == null) {
                BLog.e(
                    "StreamingViewModel",
                    "Timed out waiting for first frame for display"
                )

                // Close the streaming panel if we are not the last window in multi-panel mode
                if (multiWindowManager.isOnlyLastStreamingWindowShown()) {
                    // The only remaining window stays open; its loading view is left on and no
                    // controls or display listeners start.
                    return@launch
                }
                // Telemetry is logged only when this window is actually about to close.
                RemoteDesktopTelemetry
                    .event("add_monitor_timeout")
                    .message("Closing panel because of timeout waiting for first frame")
                    .log("StreamingViewModel")

                // Hide the new display
                val displayId = windowContext.streamingLayer.display.displayId
                displayInteractor.hideDisplay(displayId)
                windowContext.streamingLayer.display = INVALID_DISPLAY
                windowContext.quit()
                return@launch
            }
            // On a match, loading is hidden, controls are enabled, the display-event and removal
            // listeners start, and the first streaming window shows the default server prompt if
            // required.
            windowContext.setLoadingView(false)
            enableStreamingControls()
            listenToDisplayEvents()
            listenToDisplayRemovedEvents()
            if (multiWindowManager.isFirstStreamingWindow()) {
                defaultServerPromptDialogViewModel.showIfRequired()
            }
        }
    }

    private fun listenToPCMouseEvents() {
        viewModelScope.launch {
            connectionInteractor.pcMouseEvents.collect(
                PCMouseEventCollector(this@StreamingViewModel)
            )
        }
    }

    private fun listenToPCKeyboardEvents() {
        viewModelScope.launch {
            connectionInteractor.pcKeyboardEvents.collect(
                PCKeyboardEventCollector(this@StreamingViewModel)
            )
        }
    }

    private fun listenToPCTrackpadEvents() {
        viewModelScope.launch {
            connectionInteractor.pcTrackpadEvents.collect(
                PCTrackpadEventCollector(this@StreamingViewModel)
            )
        }
    }

    private fun listenToPCInputFocusEvents() {
        viewModelScope.launch {
            connectionInteractor.pcInputFocusEvents
                .collect(PCInputFocusEventCollector(this@StreamingViewModel))
        }
    }

    private fun dismissVKOnUserKeyboardActivity() {
        viewModelScope.launch {
            connectionInteractor.userActivityEvents
                .filter { it.userActivityType == UserActivityType.KEYBOARD }
                .collect(UserKeyboardActivityCollector(this@StreamingViewModel))
        }
    }

    private fun listenToLocalUserActionEvents() {
        viewModelScope.launch {
            inputForwardingInteractor.localUserActionEvents
                .collect(LocalUserActionEventCollector(this@StreamingViewModel))
        }
    }

    companion object {
        /**
         * How long showBadNetworkNotification keeps the notification visible, in ms.
         */
        private const val NOTIFICATION_DURATION = 3000L

        // Timeout for the first frame after a display is added
        private val DISPLAY_ADD_TIMEOUT_MILLIS = 30000L

        // Suppress input 5 times, 400ms apart
        private const val SUPPRESS_INPUT_REPEAT_COUNT = 5

        /**
         * Each initializer call builds a new view model from the same captured arguments.
         */
        fun getFactory(
            context: Context,
            windowContext: WindowContext,
            coreSDK: CoreSDK,
            connectionChallengeDialogViewModel: ConnectionChallengeDialogViewModel,
            defaultServerPromptDialogViewModel: DefaultServerPromptDialogViewModel
        ): ViewModelProvider.Factory =
            viewModelFactory {
                initializer {
                    StreamingViewModel(
                        context,
                        windowContext,
                        coreSDK,
                        connectionChallengeDialogViewModel,
                        defaultServerPromptDialogViewModel
                    )
                }
            }
    }
}
