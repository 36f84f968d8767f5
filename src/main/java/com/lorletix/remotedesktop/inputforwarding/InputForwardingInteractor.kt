/*
 * Gates local headset input and sends it to the connected computer through the streaming service,
 * and relays PC-originated events to the IInputForwardingVirtualDevice binding. A collector
 * started at construction tracks the connected device, recomputes server compatibility, loads the
 * per-server settings toggle and starts or stops usage telemetry. Key, text and motion handlers
 * check gating, record telemetry, tag each event with a shared sequence number and timestamps, and
 * send it. Motion events are first filtered, clamped into the stream area and mapped to desktop
 * coordinates, and movement goes through a throttled flow. Menu ownership and focus changes are
 * reported to the virtual device.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.usereducation.UserEducationManager
import com.lorletix.remotedesktop.utils.flow.throttleFirst
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.input.toStringWithoutPII
import com.lorletix.remotedesktop.utils.input.InputType
import com.lorletix.remotedesktop.utils.version.VersionUtils
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn

@ScopedOn(Application::class)
class InputForwardingInteractor
@Inject
constructor() {
    private val dispatchers: CoroutineDispatchers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
    private val rdssAPI: RDSSAPI by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
    private val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
    private val coroutineScope: CoroutineScope by
        ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
    internal val userSettingsStorage: UserSettingsStorage by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
    internal val inputUsageTelemetryTracker: InputUsageTelemetryTracker by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputUsageTelemetryTracker_ULSEP_BINDING_ID)
    private val dragInteractor: DragInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_DragInteractor_ULSEP_BINDING_ID)
    private val inputJitterReductionInteractor: InputJitterReductionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputJitterReductionInteractor_ULSEP_BINDING_ID)
    private val trackpadInteractor: TrackpadInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_TrackpadInteractor_ULSEP_BINDING_ID)
    private val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    private val inputForwardingVirtualDevice: IInputForwardingVirtualDevice by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_IInputForwardingVirtualDevice_ULSEP_BINDING_ID)
    private val userEducationManager: UserEducationManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_BINDING_ID)

    // Set on an eye-gaze ACTION_DOWN and cleared only by resetEyeGazeIsDown.
    private var _eyeGazeTargetStreamingLayer: StreamingLayer? = null
    private var connectedServiceType: MrdsServiceType? = null

    // Gatekeeper values are read once at construction.
    private val isInputForwardingToMqrdMacEnabled =
        gateKeepers.isInputForwardingToMqrdMacEnabled()
    private val minXR2DSVersionWindows =
        gateKeepers.getInputForwardingMinXR2DSVersionWindows()
    private val minXR2DSVersionMac = gateKeepers.getInputForwardingMinXR2DSVersionMac()
    private val autoInputFocusDetectionEnabled =
        gateKeepers.autoInputFocusDetectionEnabled
    private val autoInputFocusDetectionMinMqrdVersion =
        gateKeepers.getAutoInputFocusDetectionMinMqrdVersion()

    // Written only by the connection collector and combined with the challenge flag below.
    private val _connectedServerIsCompatible = MutableStateFlow(false)
    // Passed into every SdkCursorEvent, so the downstream filters see the server OS.
    private var connectedServerOs = MrdsServerDeviceInfo.INVALID

    // Raised by each forwarded motion event and by focus changes; for virtual-device events it
    // follows whether the event is still sendable.
    private var shouldHideMouseCursor = false

    // Remote keyboard usage states
    private var lastMotionEventTypeLogged = -1
    // Records which categories have already logged their first-use event; keys missing from this
    // map are never logged.
    private val remoteInputUsageMap: MutableMap<String, Boolean> =
        linkedMapOf(
            "keyboard" to false,
            "mouse_click" to false,
            "mouse_move" to false,
            "text_input" to false,
        )

    // Movement events are throttled to at most one every 10 ms before being sent.
    private val inputEventsFlow =
        MutableSharedFlow<CursorEventWithTimestamps>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.SUSPEND,
        )

    // For changing settings about input forwarding
    private val _isInputForwardingEnabledInSettings = MutableStateFlow(false)

    val isInputForwardingEnabledInSettings: StateFlow<Boolean> = _isInputForwardingEnabledInSettings

    private val _isTraditionalMotionInput = MutableStateFlow(false)
    // True when the latest motion event came from a mouse-like device; it decides whether the
    // settings toggle applies.
    val isTraditionalMotionInput: StateFlow<Boolean> = _isTraditionalMotionInput

    private val _hasPassedChallenge = MutableStateFlow(false)
    // Setting emits into the state flow, which also updates isInputForwardingSupportedFlow.
    var hasPassedChallenge: Boolean
        get() = _hasPassedChallenge.value
        set(value) {
            _hasPassedChallenge.tryEmit(value)
            BLog.d(TAG, "hasPassedChallenge was set to $value")
        }
    // Started eagerly on the app scope from the current values, so value is valid before any
    // collector subscribes.
    val isInputForwardingSupportedFlow: StateFlow<Boolean> =
        combine(_connectedServerIsCompatible, _hasPassedChallenge) {
                isCompatible, passedChallenge ->
            isCompatible && passedChallenge
        }
            .stateIn(
                coroutineScope,
                SharingStarted.Eagerly,
                _connectedServerIsCompatible.value && _hasPassedChallenge.value,
            )

    private val _eyeGazeIsDown = MutableStateFlow(false)
    val eyeGazeIsDown: StateFlow<Boolean> = _eyeGazeIsDown

    val eyeGazeTargetStreamingLayer: StreamingLayer?
        get() = _eyeGazeTargetStreamingLayer

    // Called by consumers once they have handled the eye-gaze press.
    fun resetEyeGazeIsDown() {
        _eyeGazeIsDown.value = false
        _eyeGazeTargetStreamingLayer = null
    }

    private val _lastMotionInputWasEyeGaze = MutableStateFlow(false)
    val lastMotionInputWasEyeGaze: StateFlow<Boolean> = _lastMotionInputWasEyeGaze

    // With DROP_OLDEST and room for 8, tryEmit never fails, and a burst beyond 8 keeps only the
    // newest; values are elapsedRealtime timestamps of touch-downs and finishing keys.
    private val _localUserActionEvents = MutableSharedFlow<Long>(
        replay = 0,
        extraBufferCapacity = 8, // Buffer up to 8 events
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val localUserActionEvents: SharedFlow<Long> = _localUserActionEvents

    // Requires the gatekeeper flag and a non-null server; when the minimum version is empty, the
    // version comparison is skipped.
    private fun isAutoIMEFullyEnabledForServer(server: MrdsRemoteComputer?): Boolean {
        if (!autoInputFocusDetectionEnabled || server == null) return false
        return autoInputFocusDetectionMinMqrdVersion.isEmpty() ||
            com.lorletix.remotedesktop.utils.version.VersionUtils.isCompatibleVersion(
                server.serverVersion,
                autoInputFocusDetectionMinMqrdVersion,
            )
    }

    // Owners of currently open menus; input forwarding pauses while any menu is open
    private val menuStateOwners = Collections.synchronizedSet(mutableSetOf<Any>())

    // Re-evaluated on each connected-device emission; the initial value uses the current device.
    val isAutoIMEFullyEnabledFlow: StateFlow<Boolean> =
        connectionInteractor.connectedDevice
            .map { device -> isAutoIMEFullyEnabledForServer(device?.server) }
            .stateIn(
                coroutineScope,
                SharingStarted.Eagerly,
                isAutoIMEFullyEnabledForServer(connectionInteractor.connectedDevice.value?.server),
            )

    init {
        // Throttled events are sent from the io dispatcher, so sendMotionEvent rechecks gating
        // when they arrive.
        coroutineScope.launch(dispatchers.io) {
            inputEventsFlow.throttleFirst(10L).collect { cursorEvent: CursorEventWithTimestamps ->
                sendMotionEvent(
                    cursorEvent.event,
                    cursorEvent.eventTimestamp,
                    cursorEvent.captureTimestamp,
                )
            }
        }
        coroutineScope.launch(dispatchers.io) {
            connectionInteractor.connectedDevice
                .onCompletion {
                    userSettingsStorage.setInputForwardingActiveForShell(false)
                }.collect { connectedDevice ->
                    val connectedServerIsCompatible =
                        isConnectedServerIsCompatible(connectedDevice?.server)
                    // tryEmit on a MutableStateFlow always succeeds, the same as setting value.
                    _connectedServerIsCompatible.tryEmit(connectedServerIsCompatible)
                    connectedServerOs =
                        connectedDevice?.server?.deviceType ?: MrdsServerDeviceInfo.INVALID
                    connectedServiceType = connectedDevice?.server?.serverType
                    // The toggle is reloaded per server, so each computer keeps its own choice.
                    _isInputForwardingEnabledInSettings.value =
                        userSettingsStorage.getInputForwardingSettings(connectedDevice?.server)
                    // Elvis binds tighter than &&, so this reads as compatible && (established ?:
                    // false), and a null device gives false.
                    userSettingsStorage.setInputForwardingActiveForShell(connectedServerIsCompatible && connectedDevice?.hasEstablishedConnection ?: false)
                    BLog.i(
                        TAG,
                        "ConnectedDevice changed to $connectedDevice, server version:${connectedDevice?.server?.serverVersion}, isCompatible: ${_connectedServerIsCompatible.value}, minVersionWindows: $minXR2DSVersionWindows, minVersionMac: $minXR2DSVersionMac connectedServerOs: $connectedServerOs, connectedServiceType: $connectedServiceType",
                    )
                    // Tracking runs while any device is reported, compatible or not.
                    if (connectedDevice != null) {
                        inputUsageTelemetryTracker.startTracking()
                    } else {
                        inputUsageTelemetryTracker.stopTracking()
                    }
                }
        }
    }

    // The setter notifies only on a real change, so writing the same value again does not resend
    // menu state.
    var userIsInDebugMenus: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                BLog.d(TAG, "userIsInDebugMenus was set to $value")
                onUserInMenuChanged()
            }
        }

    // Derived from menuStateOwners; only openMenu and closeMenu write it.
    var userIsInMenus: Boolean = false
        private set(value) {
            if (field != value) {
                field = value
                BLog.d(TAG, "userIsInMenus was set to $value")
                onUserInMenuChanged()
            }
        }

    fun openMenu(owner: Any) {
        // Locking the set across the change and the isNotEmpty read keeps the flag consistent
        // under concurrent calls. Example: with owners A and B open, closeMenu(A) leaves the flag
        // true and closeMenu(B) clears it. Opening the same owner twice needs only one close.
        synchronized(menuStateOwners) {
            menuStateOwners.add(owner)
            userIsInMenus = menuStateOwners.isNotEmpty()
        }
    }

    fun closeMenu(owner: Any) {
        synchronized(menuStateOwners) {
            menuStateOwners.remove(owner)
            userIsInMenus = menuStateOwners.isNotEmpty()
        }
    }

    private fun onUserInMenuChanged() {
        BLog.d(TAG, "onInMenuChanaged")
        // Regular and debug menus are merged into one flag for the virtual device.
        inputForwardingVirtualDevice.onMenuStateChanged(userIsInMenus || userIsInDebugMenus)
    }

    // MQRD Mac servers need the Mac gatekeeper and the Mac minimum version, and every other MQRD
    // device type uses the Windows minimum; MRLink is always compatible and other server types
    // never are.
    internal fun isConnectedServerIsCompatible(server: MrdsRemoteComputer?): Boolean {
        if (server == null) {
            return false
        }
        return when (server.serverType) {
            MrdsServiceType.MQRD ->
                when (server.deviceType) {
                    MrdsServerDeviceInfo.MAC ->
                        isInputForwardingToMqrdMacEnabled &&
                            VersionUtils.isCompatibleVersion(
                                server.libraryVersion,
                                minXR2DSVersionMac,
                            )
                    else ->
                        VersionUtils.isCompatibleVersion(server.libraryVersion, minXR2DSVersionWindows)
                }
            MrdsServiceType.MRLink -> true
            else -> false
        }
    }

    // Ignores menus and the settings toggle; it checks only compatibility and the challenge.
    fun isInputForwardingEnabled() =
        _connectedServerIsCompatible.value && hasPassedChallenge

    // Reads as (not in any menu) or dragging, so an ongoing drag keeps forwarding even with a menu
    // open.
    private fun isInputForwardingPossible(): Boolean =
        isInputForwardingEnabled() && (!userIsInMenus && !userIsInDebugMenus || isDragging())

    private fun shouldForwardImmersiveInput() =
        isInputForwardingPossible() && isInputForwardingEnabledInSettings.value

    // Mouse-like input is forwarded regardless of the settings toggle, while other motion input
    // also needs the toggle on.
    fun shouldSendInput() =
        if (isTraditionalMotionInput.value) {
            isInputForwardingPossible()
        } else {
            shouldForwardImmersiveInput()
        }

    // Stays false whenever input is not being sent.
    fun shouldHideMouseCursor() = shouldSendInput() && shouldHideMouseCursor

    fun isDragging() = dragInteractor.isDragging()

    // Flips the toggle, persists it and logs the old and new values.
    fun storeInputForwardingSettings() {
        BLog.i(TAG, "switchInputForwardingControl")
        val oldValue = _isInputForwardingEnabledInSettings.value
        _isInputForwardingEnabledInSettings.value = !oldValue
        userSettingsStorage.storeInputForwardingSettings(isInputForwardingEnabledInSettings.value)
        RemoteDesktopTelemetry.userAction()
            .subcategory("toggle_input_forwarding")
            .message(
                "User toggled Input Forwarding in In-App Settings menu," +
                    " old value [$oldValue], new value [${isInputForwardingEnabledInSettings.value}]",
            )
            .logServer()
    }

    /**
     * @param ignoreSoftwareKeyboard if true, software keyboard KeyEvents are not consumed.
     */
    fun handleKeyEvent(
        event: KeyEvent,
        eventTimestamp: Long,
        captureTimestamp: Long,
        ignoreSoftwareKeyboard: Boolean = true,
    ): Boolean {
        // Returns true when the event is consumed and will be sent, and false leaves it for local
        // handling. The checks run in order: gating (which ignores the settings toggle),
        // suppression of PC-originated device events, software keyboard, then numpad.
        BLog.d(TAG, "eventTime: $eventTimestamp, captureTime: $captureTimestamp")
        if (!isInputForwardingPossible()) {
            return false
        }
        if (inputForwardingVirtualDevice.shouldSupressVRPCKeyEvent(event)) return false
        if (ignoreSoftwareKeyboard && event.isSoftwareKeyboard()) {
            BLog.d(TAG, "Ignoring software keyboard KeyEvent: ${event.toStringWithoutPII()}")
            return false
        }
        // Numpad events are ignored unless NUM_LOCK is on.
        if (event.keyCode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 &&
            !event.isNumLockOn
        ) {
            BLog.d(
                TAG,
                "Ignoring numpad KeyEvent without NUM_LOCK: ${event.toStringWithoutPII()}",
            )
            // Example: KEYCODE_NUMPAD_5 with NumLock off returns false here.
            return false
        }
        inputUsageTelemetryTracker.recordInputActivity(
            event.getInputType(),
            event.eventTime,
        )
        // The counter is shared with text and motion events, so ids increase across all input
        // kinds.
        val sequenceNumber = remoteInputSequenceNumber.incrementAndGet()
        val latency = Latency(sequenceNumber, eventTimestamp, captureTimestamp)
        // The send runs on the io dispatcher, so true is returned before it completes.
        coroutineScope.launch(dispatchers.io) {
            BLog.i(TAG, "handleKeyEvent, KeyEvent [${event.toStringWithoutPII()}], eventId: $sequenceNumber")
            sendInputEvent(event, "keyboard", latency)
        }

        return true
    }

    /**
     * Sends a string to the server as text input, with no conversion to KeyEvents, which allows
     * unicode entry.
     */
    fun handleTextInputEvent(text: String): Boolean {
        // Read only for the log line below; there is no gating check, so text is always accepted
        // and true is returned.
        val useVirtualKeyboard = VirtualKeyboardInteractor.isVirtualKeyboardShown.value
        val eventTimestamp = SystemClock.uptimeMillis()
        // Both timestamps come from the same clock at nearly the same moment.
        val captureTimestamp = SystemClock.uptimeMillis()
        inputUsageTelemetryTracker.recordInputActivity(
            InputType.VK,
            eventTimestamp,
        )
        // Example: "ok\n" counts as a finishing input and emits a local user action.
        if (isVkFinishingKey(text)) {
            _localUserActionEvents.tryEmit(SystemClock.elapsedRealtime())
        }

        val sequenceNumber = remoteInputSequenceNumber.incrementAndGet()
        val latency = Latency(sequenceNumber, eventTimestamp, captureTimestamp)
        coroutineScope.launch(dispatchers.io) {
            BLog.d(TAG, "handleTextInputEvent, eventId: $sequenceNumber, isVisible: $useVirtualKeyboard")
            sendInputEvent(text, "text_input", latency)
        }
        return true
    }

    // Actions other than move and hover-move always log, while a move logs only when the last
    // action seen here differed. Example: DOWN, MOVE, MOVE gives true, true, false. The last
    // action is recorded on every call, logged or not.
    fun shouldLog(action: Int): Boolean {
        val shouldLog =
            (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_HOVER_MOVE) ||
                action != lastMotionEventTypeLogged
        lastMotionEventTypeLogged = action
        return shouldLog
    }

    /**
     * Entry point for all MotionEvents, should throttle events when they're larger in volume
     * Responsible for gating InputForwarding Input
     */
    fun handleMotionEvent(
        event: MotionEvent,
        streamingLayer: StreamingLayer,
        view: View,
        eventTimestamp: Long,
        captureTimestamp: Long,
    ): Boolean {
        // These flags update before gating, so they reflect every incoming event, forwarded or
        // not.
        _isTraditionalMotionInput.value = event.isMouseLikeDevice()
        _lastMotionInputWasEyeGaze.value = event.isEyeGaze()

        if (event.isEyeGaze() && (event.action == MotionEvent.ACTION_DOWN)) {
            _eyeGazeTargetStreamingLayer = streamingLayer
            _eyeGazeIsDown.value = true
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            // Emitted for every touch-down, even when input is not forwarded.
            _localUserActionEvents.tryEmit(SystemClock.elapsedRealtime())
        }

        // false tells the caller the event was not consumed.
        if (!shouldSendInput()) return false

        BLog.d(TAG, "isController: ${event.isController()}, isMovementEvent: ${event.isMovementEvent()}")

        val inputType = event.getInputType()
        inputUsageTelemetryTracker.recordInputActivity(
            inputType,
            eventTimestamp,
        )

        // From here on the result is true, meaning consumed, even if later filters absorb the
        // event.
        shouldHideMouseCursor = true

        val shouldLog = shouldLog(event.action)
        if (shouldLog) {
            BLog.i(TAG, "handleMotionEvent: $event")
        }

        // Direct touch down events are cloned with the primary button state.
        // Joystick Scroll events gets converted to scroll event here
        val finalMotionEvent =
            when {
                // A direct touch press is sent with the primary button set, so it acts as a left
                // click.
                event.isDirectTouch() && event.action == MotionEvent.ACTION_DOWN -> {
                    event.clone(buttonState = MotionEvent.BUTTON_PRIMARY)
                }

                // Controller scroll values are scaled by the user setting; VSCROLL 1.0 with
                // multiplier 3 becomes 3.0.
                event.isController() && (event.action == MotionEvent.ACTION_SCROLL) -> {
                    val xAxisValue = event.getAxisValue(MotionEvent.AXIS_HSCROLL)
                    val yAxisValue = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                    val multiplier = userSettingsStorage.getJoystickScrollMultiplier()
                    event.clone(
                        action = event.action,
                        x = event.x,
                        y = event.y,
                        scrollX = xAxisValue * multiplier,
                        scrollY = yAxisValue * multiplier,
                    )
                }

                else -> {
                    event.clone()
                }
            }

        val cursorEvent =
            SdkCursorEvent(
                motionEvent = finalMotionEvent,
                streamingLayer = streamingLayer,
                connectedServerOs = connectedServerOs,
            )

        // The filter marks the event absorbed in place; its return value is not used.
        inputForwardingVirtualDevice.filterVRPCSdkCursorEvent(cursorEvent)
        if (!cursorEvent.shouldSend() && shouldLog) {
            BLog.i(TAG, "handleMotionEvent: $event supressed by VR->PC")
        }

        // Jitter reduction, trackpad interpretation and drag detection run in this order, even for
        // absorbed events.
        inputJitterReductionInteractor.filterJitters(finalMotionEvent)
        trackpadInteractor.tryTrackpadEventInterpretation(cursorEvent)
        dragInteractor.tryStartDrag(cursorEvent, view)

        if (cursorEvent.motionEvent.isFromVirtualDevice()) {
            // For virtual-device events the cursor is hidden only if the event survived the
            // filters.
            shouldHideMouseCursor = cursorEvent.shouldSend()
        }

        // Eye gaze events are suppressed entirely
        if (cursorEvent.motionEvent.isEyeGaze()) cursorEvent.absorbThisEvent(true)

        // Absorbed events are not sent but still count as consumed.
        if (cursorEvent.shouldSend()) {
            // Reliable events are sent at once on the calling thread. Throttled events go to a
            // one-slot buffer; if the slot is still full, tryEmit returns false and the event is
            // dropped.
            if (shouldUseReliableChannel(cursorEvent)) {
                sendMotionEvent(cursorEvent, eventTimestamp, captureTimestamp);
            } else {
                // Other events go through the throttled flow.
                inputEventsFlow.tryEmit(
                    CursorEventWithTimestamps(
                        cursorEvent,
                        eventTimestamp,
                        captureTimestamp,
                    ),
                )
            }
        }
        return true
    }

    // With the gatekeeper on, everything except hover moves takes the reliable path, so drag moves
    // are not throttled; without it, any movement event is throttled.
    fun shouldUseReliableChannel(event: SdkCursorEvent): Boolean {
        if (gateKeepers.getDragOverReliableChannel()) {
            return event.motionEvent.actionMasked != MotionEvent.ACTION_HOVER_MOVE
        }
        return !event.motionEvent.isMovementEvent()
    }

    internal fun sendMotionEvent(
        sdkCursorEvent: SdkCursorEvent,
        eventTimestamp: Long,
        captureTimestamp: Long,
    ) {
        // Rechecked because throttled events arrive later, after gating may have changed.
        if (!shouldSendInput()) return
        val sequenceNumber = remoteInputSequenceNumber.incrementAndGet()
        val remoteInputLatency = Latency(sequenceNumber, eventTimestamp, captureTimestamp)

        // Example: panel 1000x600, streaming layer 800x600, display 1920x1080 at x 0. A widthDiff
        // of 200 leaves a 100 px margin on each side, so x=50 becomes 0, x=950 becomes 799 and
        // x=500 becomes 400; a heightDiff of 0 leaves y as is. Then 400/799 ≈ 0.5006, times 1919 ≈
        // 960.7.
        var streamingLayerSize = sdkCursorEvent.streamingLayer.streamingLayerSize.value
        var x = sdkCursorEvent.motionEvent.x
        var y = sdkCursorEvent.motionEvent.y
        var panelSizeX = sdkCursorEvent.streamingLayer.panelLayerSize.value.width
        var panelSizeY = sdkCursorEvent.streamingLayer.panelLayerSize.value.height
        // With a 0x0 streaming layer, clamping is skipped and the panel size is used for
        // normalization.
        if (streamingLayerSize == Size(0, 0)) {
            BLog.e(
                TAG,
                "Unable to calculate accurate position. streamingLayerSize is 0x0",
            )
        }
        if (streamingLayerSize != Size(0, 0)) {
            // handle event outside borders (values are outside of [0, panelSizeX)]
            val widthDiff = panelSizeX - streamingLayerSize.width
            val heightDiff = panelSizeY - streamingLayerSize.height
            val (clampedX, clampedY) =
                if (widthDiff != 0) {
                    if (x < (widthDiff / 2f)) {
                        0f
                    } else if (x > (streamingLayerSize.width + widthDiff / 2f)) {
                        streamingLayerSize.width - 1f
                    } else {
                        x - (widthDiff) / 2f
                    }
                } else {
                    x
                } to
                    if (heightDiff != 0) {
                        if (y < heightDiff / 2f) {
                            0f
                        } else if (y > (streamingLayerSize.height + heightDiff / 2f)) {
                            streamingLayerSize.height - 1f
                        } else {
                            y - (heightDiff) / 2f
                        }
                    } else {
                        y
                    }
            x = clampedX
            y = clampedY
            panelSizeX = streamingLayerSize.width
            panelSizeY = streamingLayerSize.height
        }
        // How far along the normalized width (0, +1) are we?
        val normalizedWidth = if (panelSizeX > 1) x / (panelSizeX - 1f) else 0f
        // How far along the normalized height (0, +1) are we?
        val normalizedHeight = if (panelSizeY > 1) y / (panelSizeY - 1f) else 0f

        // Global coordinates from top-left of combined desktop space
        // This is the where we want the `(x,y)` coordinates we send to Mac/Windows to land (so we add
        // display position).
        val globalX =
            normalizedWidth * (sdkCursorEvent.streamingLayer.display.currentResolution.width - 1) +
                sdkCursorEvent.streamingLayer.display.positionX
        // Adding the display's position places the point in the combined desktop space, which can
        // hold several displays.
        val globalY =
            normalizedHeight * (sdkCursorEvent.streamingLayer.display.currentResolution.height - 1) +
                sdkCursorEvent.streamingLayer.display.positionY

        val clampedGlobalPosition =
            sdkCursorEvent.streamingLayer.clampToDisplayBounds(Offset(globalX, globalY))
        val clampedGlobalX = clampedGlobalPosition.x
        val clampedGlobalY = clampedGlobalPosition.y

        if (shouldLog(sdkCursorEvent.motionEvent.action)) {
            BLog.i(
                TAG,
                "sendMotionEvent, event: ${sdkCursorEvent.motionEvent}, x [$clampedGlobalX], y [$clampedGlobalY]," +
                    " hScroll: ${sdkCursorEvent.motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL)}, vScroll: ${sdkCursorEvent.motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL)}," +
                    " displayId: ${sdkCursorEvent.streamingLayer.display.displayId}, panelSize: ${sdkCursorEvent.streamingLayer.panelLayerSize.value.width}x${sdkCursorEvent.streamingLayer.panelLayerSize.value.height}," +
                    " streamingLayerSize: ${sdkCursorEvent.streamingLayer.streamingLayerSize.value.width}x${sdkCursorEvent.streamingLayer.streamingLayerSize.value.height}," +
                    " displayResolution: ${sdkCursorEvent.streamingLayer.display.currentResolution.width}x${sdkCursorEvent.streamingLayer.display.currentResolution.height}," +
                    " displayPositionX: ${sdkCursorEvent.streamingLayer.display.positionX}, displayPositionY: ${sdkCursorEvent.streamingLayer.display.positionY}," +
                    " eventId: $sequenceNumber, downTime: ${sdkCursorEvent.motionEvent.downTime}, eventTime: ${sdkCursorEvent.motionEvent.eventTime}, captureTime: ${captureTimestamp}",
            )
        }

        // Overwrites the event's coordinates with desktop coordinates just before sending.
        sdkCursorEvent.motionEvent.setLocation(clampedGlobalX, clampedGlobalY)

        if (shouldLog(sdkCursorEvent.motionEvent.action)) {
            BLog.d(TAG, "Sending motion event with sequence number: $sequenceNumber")
        }

        // Press and release actions count as mouse_click; all others, scroll and hover included,
        // count as mouse_move for first-use telemetry.
        sendInputEvent(
            inputEvent = sdkCursorEvent.motionEvent,
            when (sdkCursorEvent.motionEvent.action) {
                MotionEvent.ACTION_BUTTON_PRESS,
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_BUTTON_RELEASE,
                MotionEvent.ACTION_UP,
                ->
                    "mouse_click"
                else -> "mouse_move"
            },
            latency = remoteInputLatency,
        )
    }

    // Dispatches on the runtime type; an unsupported type returns early and skips telemetry and
    // education.
    internal fun sendInputEvent(
        inputEvent: Any,
        telemetryCategory: String,
        latency: Latency,
    ) {
        when (inputEvent) {
            is MotionEvent -> {
                rdssAPI.streamingService.remoteCursorInputEvent(inputEvent, latency)
            }
            is KeyEvent -> {
                rdssAPI.streamingService.remoteKeyboardInputEvent(inputEvent, latency)
            }
            is String -> {
                rdssAPI.streamingService.textInputEvent(inputEvent, latency)
            }
            else -> {
                BLog.e(TAG, "Unknown input event type: $inputEvent")
                return
            }
        }

        logFirstUseOfRemoteInput(telemetryCategory)

        // Auto-dismiss RemoteInput education -- the user has successfully sent remote input
        if (userEducationManager.educationType.value == EducationType.RemoteInput) {
            BLog.i(TAG, "Auto-dismissed RemoteInput education")
            // The first successful send dismisses the remote-input education.
            userEducationManager.updateUserEducation(EducationType.RemoteInput, hasSeen = true)
        }
    }

    // Logs each known category once per instance; empty or unknown categories are ignored.
    fun logFirstUseOfRemoteInput(subcategory: String = "") {
        if (subcategory.isEmpty()) {
            return
        }
        if (!remoteInputUsageMap.containsKey(subcategory)) {
            return
        }
        if (remoteInputUsageMap[subcategory] == false) {
            remoteInputUsageMap[subcategory] = true
            BLog.d(
                TAG,
                "Logging first use of remote input: $subcategory",
            )
            RemoteDesktopTelemetry.event("event_start_using_remote_input")
                .subcategory(subcategory)
                .log(TAG, Log.INFO)
        }
    }

    // PC-originated events pass straight through, and the bound virtual device applies its own
    // gating.
    fun sendMouseEvent(pcMouseEvent: PCMouseEvent) {
        inputForwardingVirtualDevice.sendMouseEvent(pcMouseEvent)
    }

    fun sendKeyboardEvent(pcKeyboardEvent: PCKeyboardEvent) {
        inputForwardingVirtualDevice.sendKeyboardEvent(pcKeyboardEvent)
    }

    fun sendTrackpadEvent(pcTrackpadEvent: PCTrackpadEvent) {
        inputForwardingVirtualDevice.sendTrackpadEvent(pcTrackpadEvent)
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        // A focus change makes the cursor hidden again once input is sent.
        shouldHideMouseCursor = true
        inputForwardingVirtualDevice.onWindowFocusChanged(hasFocus)
    }

    companion object {
        private const val TAG = "InputForwardingInteractor"
    }
}
