/*
 * Renders the in-stream settings bar for one streaming layer as a rounded bar that slides down
 * from the top of the panel, and keeps its visibility in one SettingsScreenState held in
 * settingsScreen. Hover, pointer exits near the top edge, window focus, gaze events and submenu
 * buttons raise that state through showSettingsBar; panel clicks, key events, user activity,
 * detached settings and timers lower it through closeSettingsBar and autoCloseSettingsBar. One
 * delay value, written only through setSettingsBarDelay, restarts a timer effect that steps an
 * open bar down to PEEKING and then HIDDEN. The panel, bar and input-inhibition interaction
 * sources feed onInteraction, which reports to the view model whether the user is in the menu and
 * sets the pointer-hidden flag that getPointerIcon and updateCursor turn into a pointer icon and a
 * spatial morph cursor scale. Gaze-capable devices get their own education dialogs and a rule that
 * swallows the first panel click after a gaze open.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCAnchor
import com.lorletix.ocui.compose.popup.OCAnchorAlignment
import com.lorletix.ocui.compose.popup.OCTooltip
import com.lorletix.ocui.compose.popup.OCTooltipHeader
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.components.toast.Toast
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.DisconnectViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.data.model.audio.AudioInfo
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.data.repo.usersettings.WhiteDotVisibility
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.delay
import vros.spatial.input.SpatialInputManager
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.remotedesktop.ui.streaming.R as StreamingR
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerIcon
import com.facebook.kinject.Lazy

/**
 * System feature name queried once through PackageManager.hasSystemFeature; the result switches
 * the bar between the gaze rules and the pointer-only rules throughout this composable.
 */
private const val GAZE_INPUT_FEATURE_DEPRECATED = "horizonos.software.gaze_input"
private const val MENU_ITEM_HEIGHT_DP = 68
/**
 * Minimum width, in dp, of the panel that holds an open submenu under the bar.
 */
private const val MENU_SUBMENU_WIDTH_DP = 320
/**
 * Starting value of the close-delay state, so the timer effect's first run waits this long before
 * its first auto-close attempt, whatever screen the bar starts on.
 */
private const val SETTINGS_BAR_INITIAL_DELAY_MS = 15000L
/**
 * Used both when MAIN is entered without gaze and when the pointer leaves an open bar, so either
 * path steps the bar down to PEEKING after the same wait.
 */
private const val SETTINGS_BAR_MAIN_TO_PEEK_DELAY_MS = 2000L
/**
 * Time a PEEKING bar stays before the timer asks autoCloseSettingsBar to hide it.
 */
private const val SETTINGS_BAR_PEEK_TO_HIDE_DELAY_MS = 5000L
private const val TAG = "StreamingSettingsViewDeprecated"

/**
 * Hosts the bar for windowContext's streaming layer; that layer is compared with the view model's
 * gaze target so gaze events for other layers close this bar instead of opening it.
 * isSettingsBarOpenInitially yields MAIN only without detached settings and without gaze support.
 * onSettingsScreenChange receives every screen value, the initial one included.
 */
@Composable
fun StreamingSettingsViewDeprecated(
    windowContext: WindowContext,
    viewModel: StreamingControlsViewModel,
    dpInViewModel: DPINViewModel,
    isSettingsBarOpenInitially: Boolean,
    onSettingsScreenChange: (SettingsScreenState) -> Unit = {}
) {
    // The three services are fetched from ApplicationScope by their binding ids and read through
    // the delegate, so each is resolved when first used in this composition.
    val gateKeepers: GateKeepers by
        ApplicationScope.get<GateKeepers>(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID
        )
    val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get<ConnectionInteractor>(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID
        )
    val userSettings: UserSettingsStorage by
        ApplicationScope.get<UserSettingsStorage>(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID
        )
    // Used to look up the spatial input service, read the gaze feature, and passed to the view
    // model actions that need a Context.
    val context = LocalContext.current
    val inputForwardViewModel: InputForwardViewModel =
        viewModel(factory = InputForwardViewModel.Factory)
    val disconnectViewModel: DisconnectViewModel =
        viewModel(factory = DisconnectViewModel.Factory)

    // getSystemService can return null here; updateCursor then does nothing, so the morph cursor
    // is left alone on devices without this service.
    val spatialInputManager =
        remember { context.getSystemService(SpatialInputManager::class.java) }

    val isStreaming by dpInViewModel.isStreaming.collectAsStateWithLifecycle()
    // Until the flow emits, adding a monitor stays disabled.
    val isAllowToAddMonitor by
        viewModel.isAllowToAddMonitor.collectAsStateWithLifecycle(initialValue = false)
    // Starts at 1, so the add-display subtitle shows the count string with 1 before the first
    // emission.
    val numberOfOpenedDisplays by
        viewModel.numberOfOpenedDisplays.collectAsStateWithLifecycle(initialValue = 1)
    val isReconnecting by
        viewModel.isReconnecting.collectAsStateWithLifecycle(initialValue = false)
    // Kept as a State rather than a delegated value because updateCursor reads it directly; it
    // starts as connected, so a hidden pointer can shrink the cursor before the first emission.
    val isStreamConnected =
        viewModel.isStreamConnected.collectAsStateWithLifecycle(initialValue = true)
    // The initial value needs both the user setting and the gatekeeper flag; the flow's own
    // emissions replace it afterwards.
    val isDetachedSettingsEnabled =
        viewModel.isDetachedSettingsEnabled.collectAsStateWithLifecycle(
            initialValue =
                userSettings.isDetachedSettingsEnabled() &&
                    gateKeepers.detachedSettingsRefactor
        )
    val isDisplayFormatEnabled = viewModel.isDisplayFormatEnabled()
    val isInAppControlsEducationEnabled = viewModel.isInAppControlsEducationEnabled()
    val isInputForwardingEducationEnabled =
        viewModel.isInputForwardingEducationEnabled()
    // Remembered, so it is evaluated once for this composition. The checks above are evaluated
    // again on every recomposition.
    val isAudioStreamingEnabled = remember { viewModel.isAudioStreamingEnabled() }
    val forwardAudioInfo by
        viewModel.forwardAudioInfo.collectAsStateWithLifecycle(
            initialValue = AudioInfo(false, false, 0f)
        )
    val isInputForwardingEnabled by
        inputForwardViewModel.isInputForwardingSupported.collectAsStateWithLifecycle()
    // Only picks the keyboard button's label between show and hide.
    val isVirtualKeyboardShown by viewModel.isVirtualKeyboardShown.collectAsStateWithLifecycle()
    val isInputForwardingEnabledInSettings by
        inputForwardViewModel.isInputForwardingEnabledInSettings.collectAsStateWithLifecycle()
    val isTraditionalMotionInput by viewModel.isTraditionalMotionInput.collectAsStateWithLifecycle()
    // Written by onInteraction and read by getPointerIcon during composition and by updateCursor;
    // a change here re-keys the cursor effect below.
    val shouldHideHzOsMousePointer = remember { mutableStateOf(false) }
    // Its value is only used as a key for the cursor effect further down.
    val whiteDotVisibility by
        viewModel.whiteDotVisibility.collectAsStateWithLifecycle(WhiteDotVisibility.DEFAULT)
    // One source is shared by every dialog and the bad-network tooltip through
    // inhibitInputForwarding, so hovering any of them counts as being in the menu.
    val inputInhibitionSource = remember { MutableInteractionSource() }
    val isAnyInputInhibitionZoneHovered = inputInhibitionSource.collectIsHoveredAsState()
    // Collects presses on the full-panel clickable, which closes the bar; its state is only logged
    // by onInteraction.
    val panelInteractionSource = remember { MutableInteractionSource() }
    val isPanelPressed = panelInteractionSource.collectIsPressedAsState()
    // Last scale handed to SpatialInputManager, starting at 1, so trySetMorphCursorScale can skip
    // repeated calls with the same value.
    val morphCursorScale = remember { mutableStateOf(1f) }
    val settingsBarInteractionSource = remember { MutableInteractionSource() }
    // Fed by the hoverable on the bar's column; drives the hover effect and blocks auto-close
    // while true.
    val isSettingsBarHovered = settingsBarInteractionSource.collectIsHoveredAsState()
    // Lets the hover effect ignore its first run, which happens on composition and is not a real
    // hover change.
    val isFirstSettingsBarHoveredTrigger = remember { mutableStateOf(true) }
    // Remembered, so the feature check runs once per composition of this panel.
    val supportsGazeInput =
        remember { context.packageManager.hasSystemFeature(GAZE_INPUT_FEATURE_DEPRECATED) }
    // For example, opened initially with detached settings off and no gaze support gives MAIN; if
    // either detached settings is on or gaze is supported, the bar starts HIDDEN.
    val initialSettingsScreen =
        if (isSettingsBarOpenInitially && !isDetachedSettingsEnabled.value && !supportsGazeInput) {
            SettingsScreenState.MAIN
        } else {
            SettingsScreenState.HIDDEN
        }
    // Single source of truth for what the bar shows; every other effect and helper reads or writes
    // it, and the offset target below follows it.
    val settingsScreen = remember { mutableStateOf(initialSettingsScreen) }
    // Lets the screen effect report the first value to the caller but skip the timer and
    // interaction work on composition.
    val isFirstSettingsScreenTrigger = remember { mutableStateOf(true) }
    // Starts false until the view model's flow emits; the gaze effect below is keyed on it.
    val eyeGazeIsDown by
        viewModel.eyeGazeIsDown.collectAsStateWithLifecycle(initialValue = false)
    // Set when a gaze event opens MAIN; while true, hover-out and timers leave the bar open.
    // Cleared by a panel click, a full hide through closeSettingsBar, or a gaze event aimed at
    // another layer.
    val openedByGaze = remember { mutableStateOf(false) }
    // Lets the panel's first click after a gaze open be swallowed, so that click does not close
    // the bar it just opened.
    val gazeOpenClickConsumed = remember { mutableStateOf(false) }
    // Guarantees the in-app controls education is closed by gaze at most once for this
    // composition.
    val gazeEducationHandled = remember { mutableStateOf(false) }
    // True only when, at composition, gaze is supported and a gaze-down aimed at this layer is
    // already pending; the gaze effect then consumes that pending event without opening the bar.
    val isFirstGazeEvent =
        remember {
            mutableStateOf(
                supportsGazeInput &&
                    viewModel.eyeGazeIsDown.value &&
                    viewModel.eyeGazeTargetStreamingLayer == windowContext.streamingLayer
            )
        }
    // Starts dismissed without gaze support or when the view model reports no pending remote-input
    // education, so the gaze-only gates below are open in those cases.
    val gazeRemoteInputDismissed = remember {
        mutableStateOf(!supportsGazeInput || !viewModel.isRemoteInputPending())
    }
    // Same rule for the in-app controls education: already dismissed unless gaze is supported and
    // that education is pending.
    val gazeInAppControlsDismissed = remember {
        mutableStateOf(!supportsGazeInput || !viewModel.isInAppControlsPending())
    }
    val showBadNetwork by
        viewModel.showBadNetwork.collectAsStateWithLifecycle(initialValue = false)
    // Measured by onSizeChanged on the bar row; stays IntSize.Zero until the first layout, which
    // the offset and pointer-exit checks both handle.
    val settingsBarSize = remember { mutableStateOf(IntSize.Zero) }
    // Set by the pointer loop when the pointer leaves the panel near the bar, and reset by its
    // effect once handled.
    val mouseExitedNearSettingsBar = remember { mutableStateOf(false) }
    // How far the settings bar is slid up out of view
    val targetSettingsBarOffset =
        when (settingsScreen.value) {
            SettingsScreenState.HIDDEN -> {
                // Height 0 means the bar has not been measured yet, so a fixed 1000 px keeps it
                // out of view until it is.
                if (settingsBarSize.value.height > 0) {
                    // With a measured height of 100 px, the bar moves up 98 px and leaves a 2 px
                    // sliver at the top edge for the pointer to reach.
                    settingsBarSize.value.height * 0.98f
                } else {
                    1000f
                }
            }
            // A 100 px bar moves up 80 px, so 20 px remain visible while peeking.
            SettingsScreenState.PEEKING -> settingsBarSize.value.height * 0.8f
            else -> 0f
        }
    // Animates in pixels over 500 ms; the value drives the column offset, enables items only at 0,
    // and gates the bad-network notice.
    val settingsBarOffset =
        animateFloatAsState(targetValue = targetSettingsBarOffset, animationSpec = tween(500))

    // Every auto-close timer goes through this one value, so writing it cancels the pending delay
    // and starts a new one.
    val closeSettingsBarAfterDelay = remember { mutableStateOf(SETTINGS_BAR_INITIAL_DELAY_MS) }
    // settingsBarAnchor is attached to the bar's column; tooltipAnchor to an empty box at the
    // bottom center where the bad-network tooltip points.
    val settingsBarAnchor = OCAnchor.rememberAnchor()
    val tooltipAnchor = OCAnchor.rememberAnchor()
    // Read on each recomposition and used as the key of the focus effect below.
    val isWindowFocused = LocalWindowInfo.current.isWindowFocused
    // The interactions flow object stays the same, so this collector runs for the lifetime of the
    // composition and recomputes the in-menu state after each panel interaction.
    LaunchedEffect(panelInteractionSource.interactions) {
        panelInteractionSource.interactions.collect {
            onInteraction(
                viewModel = viewModel,
                isSettingsBarHovered = isSettingsBarHovered,
                isPanelPressed = isPanelPressed,
                settingsScreen = settingsScreen,
                isAnyInputInhibitionZoneHovered = isAnyInputInhibitionZoneHovered,
                shouldHideHzOsMousePointer = shouldHideHzOsMousePointer,
                label = "      panelInteractionSource"
            )
        }
    }
    // Same recomputation for hover enter and exit events on the bar itself.
    LaunchedEffect(settingsBarInteractionSource.interactions) {
        settingsBarInteractionSource.interactions.collect {
            onInteraction(
                viewModel = viewModel,
                isSettingsBarHovered = isSettingsBarHovered,
                isPanelPressed = isPanelPressed,
                settingsScreen = settingsScreen,
                isAnyInputInhibitionZoneHovered = isAnyInputInhibitionZoneHovered,
                shouldHideHzOsMousePointer = shouldHideHzOsMousePointer,
                label = "settingsBarInteractionSource"
            )
        }
    }
    // Same recomputation for hover events on any input-inhibition zone.
    LaunchedEffect(inputInhibitionSource.interactions) {
        inputInhibitionSource.interactions.collect {
            onInteraction(
                viewModel = viewModel,
                isSettingsBarHovered = isSettingsBarHovered,
                isPanelPressed = isPanelPressed,
                settingsScreen = settingsScreen,
                isAnyInputInhibitionZoneHovered = isAnyInputInhibitionZoneHovered,
                shouldHideHzOsMousePointer = shouldHideHzOsMousePointer,
                label = "       inputInhibitionSource"
            )
        }
    }
    // Runs each time eyeGazeIsDown changes; the view model's reset calls later set it back to
    // false, which reruns this effect and reaches neither branch.
    DisposableEffect(eyeGazeIsDown) {
        // Only gaze events aimed at this window's streaming layer can open this bar.
        if (eyeGazeIsDown &&
            viewModel.eyeGazeTargetStreamingLayer == windowContext.streamingLayer) {
            // The stale event that was already pending at composition is consumed without opening
            // anything.
            if (isFirstGazeEvent.value) {
                isFirstGazeEvent.value = false
                viewModel.resetEyeGazeIsDown()
            } else {
                // A gaze event on an open bar only resets the flag; closing is left to panel
                // clicks and other paths.
                if (settingsScreen.value.isClosed()) {
                    // With gaze, remote-input education already dismissed and in-app controls
                    // education still pending, this gaze closes that education; the check just
                    // below then opens MAIN in the same pass.
                    if (supportsGazeInput &&
                        !gazeEducationHandled.value &&
                        viewModel.isShowingMenuEducation() &&
                        gazeRemoteInputDismissed.value &&
                        !gazeInAppControlsDismissed.value) {
                        gazeEducationHandled.value = true
                        gazeInAppControlsDismissed.value = true
                        viewModel.onUserEducationClose(EducationType.InAppControls)
                    }
                    // Opening needs remote-input education dismissed on gaze devices and detached
                    // settings off. Delay 0 cancels any pending timer, and openedByGaze keeps
                    // later timers from closing the bar. MAIN is written directly, without
                    // showSettingsBar's level check.
                    if ((!supportsGazeInput || gazeRemoteInputDismissed.value) &&
                        !isDetachedSettingsEnabled.value) {
                        openedByGaze.value = true
                        gazeOpenClickConsumed.value = false
                        setSettingsBarDelay(closeSettingsBarAfterDelay = closeSettingsBarAfterDelay, delayMs = 0L)
                        settingsScreen.value = SettingsScreenState.MAIN
                    }
                }
                viewModel.resetEyeGazeIsDown()
            }
        } else if (eyeGazeIsDown && !settingsScreen.value.isClosed()) {
            openedByGaze.value = false
            settingsScreen.value = SettingsScreenState.HIDDEN
        }
        onDispose {}
    }
    // Keyed on hover state, so it runs once per enter or exit after the skipped first run.
    LaunchedEffect(isSettingsBarHovered.value) {
        if (isFirstSettingsBarHoveredTrigger.value) {
            isFirstSettingsBarHoveredTrigger.value = false
            return@LaunchedEffect
        }
        BLog.d("StreamingSettingsViewDeprecated", "isSettingsBarHovered=${isSettingsBarHovered.value}, settingsScreen=${settingsScreen.value}")
        // Hover on a closed bar asks for MAIN through showSettingsBar, which respects detached
        // settings and the gaze gates. Leaving an open bar that shows no submenu and was not
        // opened by gaze arms the main-to-peek timer.
        if (isSettingsBarHovered.value && settingsScreen.value.isClosed()) {
            BLog.d("StreamingSettingsViewDeprecated", "Settings bar hovered while closed, setting the bar to MAIN")
            showSettingsBar(
                supportsGazeInput = supportsGazeInput,
                gazeRemoteInputDismissed = gazeRemoteInputDismissed,
                isDetachedSettingsEnabled = isDetachedSettingsEnabled,
                gazeInAppControlsDismissed = gazeInAppControlsDismissed,
                settingsScreen = settingsScreen,
                screen = SettingsScreenState.MAIN
            )
        } else if (!isSettingsBarHovered.value && settingsScreen.value.isOpen() && !settingsScreen.value.isInSubMenus() && !openedByGaze.value) {
            BLog.d("StreamingSettingsViewDeprecated", "Settings bar no longer hovered while open and no submenu active, auto-close after fixed delay")
            setSettingsBarDelay(
                closeSettingsBarAfterDelay = closeSettingsBarAfterDelay,
                delayMs = SETTINGS_BAR_MAIN_TO_PEEK_DELAY_MS
            )
        }
    }
    // A new key cancels the previous coroutine mid-delay, so only the latest write survives. For
    // example, entering MAIN sets 2000, then hovering out sets 2001, and the auto-close runs 2001
    // ms after the hover-out. A value of 0 cancels without closing.
    LaunchedEffect(closeSettingsBarAfterDelay.value) {
        if (closeSettingsBarAfterDelay.value > 0L) {
            delay(closeSettingsBarAfterDelay.value)
            // autoCloseSettingsBar checks hover, submenu and gaze state again when the delay ends,
            // so conditions that changed during the wait are respected.
            autoCloseSettingsBar(
                isSettingsBarHovered = isSettingsBarHovered,
                settingsScreen = settingsScreen,
                openedByGaze = openedByGaze,
                supportsGazeInput = supportsGazeInput,
                viewModel = viewModel
            )
        }
    }
    // Keyed on the screen value, so it runs once per state change and also once on composition.
    LaunchedEffect(settingsScreen.value) {
        // The caller is told first, so it also receives the initial screen that the skip below
        // ignores.
        onSettingsScreenChange(settingsScreen.value)
        if (isFirstSettingsScreenTrigger.value) {
            isFirstSettingsScreenTrigger.value = false
            return@LaunchedEffect
        }
        BLog.d("StreamingSettingsViewDeprecated", "settingsScreen=${settingsScreen.value}")
        // The menu-open part of the in-menu state depends on the screen, so the pointer and view
        // model are refreshed on every change.
        onInteraction(
            viewModel = viewModel,
            isSettingsBarHovered = isSettingsBarHovered,
            isPanelPressed = isPanelPressed,
            settingsScreen = settingsScreen,
            isAnyInputInhibitionZoneHovered = isAnyInputInhibitionZoneHovered,
            shouldHideHzOsMousePointer = shouldHideHzOsMousePointer,
            label = "        settingsScreenChange"
        )
        // HIDDEN cancels the timer, PEEKING arms the peek-to-hide timer, MAIN notifies the view
        // model and, unless opened by gaze, arms the main-to-peek timer; submenus leave the
        // current timer as it is.
        when (settingsScreen.value) {
            SettingsScreenState.HIDDEN -> {
                setSettingsBarDelay(closeSettingsBarAfterDelay = closeSettingsBarAfterDelay, delayMs = 0L)
            }
            SettingsScreenState.PEEKING -> {
                setSettingsBarDelay(
                    closeSettingsBarAfterDelay = closeSettingsBarAfterDelay,
                    delayMs = SETTINGS_BAR_PEEK_TO_HIDE_DELAY_MS
                )
            }
            SettingsScreenState.MAIN -> {
                viewModel.onMenuOpened()
                if (!openedByGaze.value) {
                    setSettingsBarDelay(
                        closeSettingsBarAfterDelay = closeSettingsBarAfterDelay,
                        delayMs = SETTINGS_BAR_MAIN_TO_PEEK_DELAY_MS
                    )
                }
            }
            else -> Unit
        }
    }
    // onDispose runs both before each rerun on a key change and when leaving composition, and
    // restores the morph cursor scale to 1; a rerun then applies the current state again.
    DisposableEffect(shouldHideHzOsMousePointer.value, isTraditionalMotionInput, isStreamConnected.value) {
        updateCursor(
            spatialInputManager = spatialInputManager,
            viewModel = viewModel,
            shouldHideHzOsMousePointer = shouldHideHzOsMousePointer,
            isStreamConnected = isStreamConnected,
            morphCursorScale = morphCursorScale
        )
        onDispose {
            // A fresh false state makes updateCursor's hide condition fail.
            updateCursor(
                spatialInputManager = spatialInputManager,
                viewModel = viewModel,
                shouldHideHzOsMousePointer = shouldHideHzOsMousePointer,
                isStreamConnected = mutableStateOf(false),
                morphCursorScale = morphCursorScale
            )
        }
    }
    // Reapplies the cursor scale whenever the white-dot setting emits a new value; the value is
    // only a key here and is not passed to updateCursor.
    DisposableEffect(whiteDotVisibility) {
        updateCursor(
            spatialInputManager = spatialInputManager,
            viewModel = viewModel,
            shouldHideHzOsMousePointer = shouldHideHzOsMousePointer,
            isStreamConnected = isStreamConnected,
            morphCursorScale = morphCursorScale
        )
        onDispose {}
    }
    // Runs each time the flag flips; the reset at the end flips it back to false and reruns this
    // with nothing to do.
    LaunchedEffect(mouseExitedNearSettingsBar.value) {
        BLog.d("StreamingSettingsViewDeprecated", "mouseExitedNearSettingsBar=${mouseExitedNearSettingsBar.value}")
        // No open while the view model reports a drag in progress; the flag then stays true until
        // a later change.
        if (mouseExitedNearSettingsBar.value && !viewModel.isDragging()) {
            showSettingsBar(
                supportsGazeInput = supportsGazeInput,
                gazeRemoteInputDismissed = gazeRemoteInputDismissed,
                isDetachedSettingsEnabled = isDetachedSettingsEnabled,
                gazeInAppControlsDismissed = gazeInAppControlsDismissed,
                settingsScreen = settingsScreen,
                screen = SettingsScreenState.MAIN
            )
            // Cleared only after an open attempt, so the next pointer exit near the bar can
            // trigger again.
            mouseExitedNearSettingsBar.value = false
        }
    }
    // Turning detached settings on hides this bar; turning it off leaves the bar hidden until
    // another path opens it.
    DisposableEffect(isDetachedSettingsEnabled.value) {
        if (isDetachedSettingsEnabled.value) {
            closeSettingsBar(
                supportsGazeInput = supportsGazeInput,
                viewModel = viewModel,
                settingsScreen = settingsScreen,
                openedByGaze = openedByGaze,
                screen = SettingsScreenState.HIDDEN
            )
        }
        onDispose {}
    }
    LaunchedEffect(isWindowFocused) {
        BLog.d("StreamingSettingsViewDeprecated", "Window focus changed: isFocused=$isWindowFocused")
        // Gaining focus asks for PEEKING; showSettingsBar keeps the bar as it is if it already
        // shows a level at least that high.
        if (isWindowFocused) {
            showSettingsBar(
                supportsGazeInput = supportsGazeInput,
                gazeRemoteInputDismissed = gazeRemoteInputDismissed,
                isDetachedSettingsEnabled = isDetachedSettingsEnabled,
                gazeInAppControlsDismissed = gazeInAppControlsDismissed,
                settingsScreen = settingsScreen,
                screen = SettingsScreenState.PEEKING
            )
        }
    }
    // Keyed on Unit, so this collector lives as long as the composition; while the remote-input
    // education is still shown on gaze devices, user activity leaves the bar alone.
    LaunchedEffect(Unit) {
        connectionInteractor.userActivityEvents.collect {
            if (gazeRemoteInputDismissed.value) {
                closeSettingsBar(
                    supportsGazeInput = supportsGazeInput,
                    viewModel = viewModel,
                    settingsScreen = settingsScreen,
                    openedByGaze = openedByGaze,
                    screen = SettingsScreenState.HIDDEN
                )
            }
        }
    }
    // Full-panel layer: its clicks, key events and pointer exits close or reopen the bar, and its
    // pointer icon follows the hidden-pointer flag.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .pointerHoverIcon(getPointerIcon(shouldHideHzOsMousePointer))
                .testTag("settings_bar")
                .onKeyEvent {
                    // Any key event hides the bar, whichever key it is.
                    closeSettingsBar(
                        supportsGazeInput = supportsGazeInput,
                        viewModel = viewModel,
                        settingsScreen = settingsScreen,
                        openedByGaze = openedByGaze,
                        screen = SettingsScreenState.HIDDEN
                    )
                    // Returning false leaves the key event unconsumed, so it still reaches other
                    // handlers.
                    false
                }
                .pointerInput(Unit) {
                    // Loops until the gesture scope is cancelled with the composition, watching
                    // only for Exit events.
                    awaitPointerEventScope {
                        while (true) {
                            val event = awaitPointerEvent()
                            if (event.type == PointerEventType.Exit) {
                                // An exit with no pointer change is skipped instead of ending the
                                // loop.
                                val position = event.changes.firstOrNull()?.position ?: continue
                                // Pointer left the panel within the band the settings bar occupies
                                if (position.y <= settingsBarSize.value.height) {
                                    mouseExitedNearSettingsBar.value = true
                                }
                            }
                        }
                    }
                }
                .clickable(
                    interactionSource = panelInteractionSource,
                    indication = null,
                    onClick = {
                        if (openedByGaze.value && !gazeOpenClickConsumed.value) {
                            // The first click after a gaze open is swallowed, so the bar stays
                            // open.
                            gazeOpenClickConsumed.value = true
                        } else {
                            // Cleared before closing so a bar that another path then moves to
                            // PEEKING is no longer treated as gaze-opened.
                            openedByGaze.value = false
                            closeSettingsBar(
                                supportsGazeInput = supportsGazeInput,
                                viewModel = viewModel,
                                settingsScreen = settingsScreen,
                                openedByGaze = openedByGaze,
                                screen = SettingsScreenState.HIDDEN
                            )
                        }
                    }
                ),
        contentAlignment = Alignment.Center
    ) {
        // Without gaze support the bar is always composed and only slid out of view; with gaze it
        // leaves composition entirely while HIDDEN.
        if (!supportsGazeInput || settingsScreen.value != SettingsScreenState.HIDDEN) {
            Column(
                modifier =
                    with(OCAnchor) {
                        // The negative animated offset, converted from pixels to dp, slides the
                        // column up; the column also provides the hover source and the bar anchor.
                        Modifier
                            .pointerHoverIcon(getPointerIcon(shouldHideHzOsMousePointer))
                            .align(Alignment.TopCenter)
                            .offset(y = with(LocalDensity.current) { -settingsBarOffset.value.toDp() })
                            .hoverable(settingsBarInteractionSource)
                            .anchor(settingsBarAnchor)
                    }.padding(top = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The localized default is shown until the view model's flow emits its own text.
                val addDisplayText by
                    viewModel.addDisplayText.collectAsStateWithLifecycle(
                        initialValue = stringResource(R.string.streaming_control_add_display_text)
                    )
                // onSizeChanged sits before the inner 11 dp padding, so the measured height
                // includes it; that height feeds the slide-out offsets and the pointer-exit band.
                Row(
                    modifier =
                        Modifier
                            .zIndex(100f)
                            .shadow(
                                elevation = 64.dp,
                                shape = RoundedCornerShape(60.dp),
                                ambientColor = Color.Black.copy(alpha = 0.8f),
                                spotColor = Color.Black.copy(alpha = 0.4f)
                            )
                            .clip(RoundedCornerShape(60.dp))
                            .onSizeChanged { size -> settingsBarSize.value = size }
                            .background(
                                RdpaThemeUtils.resolveColorAttribute(
                                    OcuiR.attr.ocBackgroundPrimaryStop1
                                )
                            )
                            .padding(11.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Media key buttons appear only while the DPIN view model reports streaming.
                    if (isStreaming) {
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_play_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.media_control_play_button),
                            enabled = true,
                            onClick = { dpInViewModel.clickMediaKeyPlay() }
                        )
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_pause_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.media_control_pause_button),
                            enabled = true,
                            onClick = { dpInViewModel.clickMediaKeyPause() }
                        )
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_stop_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.media_control_stop_button),
                            enabled = true,
                            onClick = { dpInViewModel.clickMediaKeyStop() }
                        )
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_play_next_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.media_control_next_button),
                            enabled = true,
                            onClick = { dpInViewModel.clickMediaKeyNextTrack() }
                        )
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_play_prev_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.media_control_previous_button),
                            enabled = true,
                            onClick = { dpInViewModel.clickMediaKeyPreviousTrack() }
                        )
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_volume_on_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.media_control_volume_up_button),
                            enabled = true,
                            onClick = { dpInViewModel.clickMediaKeyVolumeUp() }
                        )
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_volume_off_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.media_control_volume_down_button),
                            enabled = true,
                            onClick = { dpInViewModel.clickMediaKeyVolumeDown() }
                        )
                    }
                    // Checked on every recomposition; when enabled, the button opens the control
                    // centre settings through the view model.
                    if (viewModel.isControlCentreEnabled()) {
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_settings_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.streaming_control_settings_centre_title),
                            enabled = true,
                            onClick = { viewModel.launchQuestLinkSettings(context) }
                        )
                    }
                    // The hand-tracking toggle and the keyboard toggle appear only when input
                    // forwarding is supported, and both are disabled while reconnecting.
                    if (isInputForwardingEnabled) {
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon =
                                OCIconModel.IconRes(
                                    if (isInputForwardingEnabledInSettings)
                                        OcuiR.drawable.oc_icon_hand_rays_on_filled_24
                                    else OcuiR.drawable.oc_icon_hand_rays_off_filled_24
                                ),
                            modifier = Modifier.testTag("input_forwarding_button"),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.streaming_control_hand_controllers_tracking),
                            subtitle =
                                if (isInputForwardingEnabledInSettings)
                                    stringResource(R.string.streaming_control_hand_controllers_tracking_subtitle_on)
                                else
                                    stringResource(R.string.streaming_control_hand_controllers_tracking_subtitle_off),
                            enabled = isInputForwardingEnabled && !isReconnecting,
                            onClick = { inputForwardViewModel.switchInputForwardingControl() }
                        )
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_keyboard_on_filled_24),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label =
                                if (isVirtualKeyboardShown)
                                    stringResource(R.string.streaming_control_hide_keyboard)
                                else stringResource(R.string.streaming_control_show_keyboard),
                            enabled = !isReconnecting,
                            onClick = { viewModel.toggleVirtualKeyboard() }
                        )
                    }
                    // The audio button needs both the remembered feature check and availability
                    // reported in the current AudioInfo; it toggles the audio submenu instead of
                    // acting directly.
                    if (isAudioStreamingEnabled && forwardAudioInfo.available) {
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_volume_on_filled_24),
                            showTooltip =
                                SettingsScreenState.AUDIO_FORWARDING == settingsScreen.value ||
                                    !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.streaming_control_forward_audio_title),
                            enabled = !isReconnecting,
                            selected = SettingsScreenState.AUDIO_FORWARDING == settingsScreen.value,
                            onClick = {
                                toggleSubMenu(
                                    settingsScreen = settingsScreen,
                                    supportsGazeInput = supportsGazeInput,
                                    viewModel = viewModel,
                                    openedByGaze = openedByGaze,
                                    gazeRemoteInputDismissed = gazeRemoteInputDismissed,
                                    isDetachedSettingsEnabled = isDetachedSettingsEnabled,
                                    gazeInAppControlsDismissed = gazeInAppControlsDismissed,
                                    subMenu = SettingsScreenState.AUDIO_FORWARDING
                                )
                            }
                        )
                    }
                    if (viewModel.isResolutionEnabled()) {
                        // Read on every recomposition; with one level or none there is nothing to
                        // switch to, so the button is disabled.
                        val availableDisplayResolutionLevels =
                            viewModel.availableDisplayResolutionLevels
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(R.drawable.resolution_filled_24),
                            modifier = Modifier.testTag("resolution_button"),
                            showTooltip =
                                SettingsScreenState.DISPLAY_RESOLUTION == settingsScreen.value ||
                                    !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.streaming_control_resolution_label),
                            enabled = !isReconnecting && availableDisplayResolutionLevels.size > 1,
                            selected = SettingsScreenState.DISPLAY_RESOLUTION == settingsScreen.value,
                            onClick = {
                                viewModel.onResolutionMenuButtonClick()
                                toggleSubMenu(
                                    settingsScreen = settingsScreen,
                                    supportsGazeInput = supportsGazeInput,
                                    viewModel = viewModel,
                                    openedByGaze = openedByGaze,
                                    gazeRemoteInputDismissed = gazeRemoteInputDismissed,
                                    isDetachedSettingsEnabled = isDetachedSettingsEnabled,
                                    gazeInAppControlsDismissed = gazeInAppControlsDismissed,
                                    subMenu = SettingsScreenState.DISPLAY_RESOLUTION
                                )
                            }
                        )
                    }
                    // Toggles the display format submenu; like the other submenu buttons it is
                    // selected only while its submenu is shown.
                    if (isDisplayFormatEnabled) {
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_screen_maximize_filled_24),
                            modifier = Modifier.testTag("display_format_button"),
                            showTooltip =
                                SettingsScreenState.DISPLAY_FORMAT == settingsScreen.value ||
                                    !settingsScreen.value.isOpen(),
                            label = stringResource(R.string.streaming_control_aspect_ratio),
                            enabled = !isReconnecting,
                            selected = SettingsScreenState.DISPLAY_FORMAT == settingsScreen.value,
                            onClick = {
                                toggleSubMenu(
                                    settingsScreen = settingsScreen,
                                    supportsGazeInput = supportsGazeInput,
                                    viewModel = viewModel,
                                    openedByGaze = openedByGaze,
                                    gazeRemoteInputDismissed = gazeRemoteInputDismissed,
                                    isDetachedSettingsEnabled = isDetachedSettingsEnabled,
                                    gazeInAppControlsDismissed = gazeInAppControlsDismissed,
                                    subMenu = SettingsScreenState.DISPLAY_FORMAT
                                )
                            }
                        )
                    }
                    if (viewModel.isAddDisplayEnabled()) {
                        SettingsBarItem(
                            viewModel = viewModel,
                            settingsBarOffset = settingsBarOffset,
                            icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_display_add_filled_24),
                            modifier = Modifier.testTag("add_display_button"),
                            showTooltip = !settingsScreen.value.isOpen(),
                            label = addDisplayText,
                            subtitle =
                                if (numberOfOpenedDisplays >= 3)
                                    stringResource(R.string.streaming_control_all_display_in_use_subtitle)
                                else
                                    stringResource(
                                        R.string.number_of_opened_displays_out_of_n,
                                        numberOfOpenedDisplays
                                    ),
                            enabled = isAllowToAddMonitor,
                            onClick = { viewModel.addDisplay(context) }
                        )
                    }
                    // Always shown; the label depends on isConnectedToPlugPlay and the action goes
                    // through the disconnect view model.
                    SettingsBarItem(
                        viewModel = viewModel,
                        settingsBarOffset = settingsBarOffset,
                        icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_computer_disconnect_filled_24),
                        modifier = Modifier.testTag("disconnect_button"),
                        showTooltip = !settingsScreen.value.isOpen(),
                        label =
                            if (viewModel.isConnectedToPlugPlay())
                                stringResource(R.string.streaming_control_close)
                            else stringResource(R.string.streaming_control_disconnect),
                        style = OCButtonStyle.Danger,
                        onClick = { disconnectViewModel.disconnect(context) }
                    )
                }
                // The submenu panel is composed only while the screen is a submenu state.
                if (settingsScreen.value.isInSubMenus()) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Column(
                        modifier =
                            Modifier
                                .widthIn(min = MENU_SUBMENU_WIDTH_DP.dp)
                                .zIndex(50f)
                                .shadow(
                                    elevation = 64.dp,
                                    shape = RoundedCornerShape(20.dp),
                                    ambientColor = Color.Black.copy(alpha = 0.8f),
                                    spotColor = Color.Black.copy(alpha = 0.4f)
                                )
                                .clip(RoundedCornerShape(20.dp))
                                .background(
                                    RdpaThemeUtils.resolveColorAttribute(
                                        OcuiR.attr.ocBackgroundPrimaryStop1
                                    )
                                )
                                .padding(11.dp)
                    ) {
                        // HIDDEN, PEEKING and MAIN cannot reach here because of the isInSubMenus
                        // check above; they are listed so the when covers every state.
                        when (settingsScreen.value) {
                            SettingsScreenState.HIDDEN,
                            SettingsScreenState.PEEKING,
                            SettingsScreenState.MAIN -> {}
                            SettingsScreenState.DISPLAY_RESOLUTION -> {
                                // After a choice, a gaze-opened bar hides entirely, while
                                // otherwise the submenu's requested screen is passed through
                                // showSettingsBar and its level rule.
                                DisplayResolutionDeprecated(windowContext, viewModel) { screen ->
                                    if (openedByGaze.value) {
                                        closeSettingsBar(
                                            supportsGazeInput = supportsGazeInput,
                                            viewModel = viewModel,
                                            settingsScreen = settingsScreen,
                                            openedByGaze = openedByGaze,
                                            screen = SettingsScreenState.HIDDEN
                                        )
                                    } else {
                                        showSettingsBar(
                                            supportsGazeInput = supportsGazeInput,
                                            gazeRemoteInputDismissed = gazeRemoteInputDismissed,
                                            isDetachedSettingsEnabled = isDetachedSettingsEnabled,
                                            gazeInAppControlsDismissed = gazeInAppControlsDismissed,
                                            settingsScreen = settingsScreen,
                                            screen = screen
                                        )
                                    }
                                }
                            }
                            SettingsScreenState.DISPLAY_FORMAT -> {
                                // Same gaze-or-show handling for the display format submenu.
                                AspectRatioDeprecated(viewModel) { screen ->
                                    if (openedByGaze.value) {
                                        closeSettingsBar(
                                            supportsGazeInput = supportsGazeInput,
                                            viewModel = viewModel,
                                            settingsScreen = settingsScreen,
                                            openedByGaze = openedByGaze,
                                            screen = SettingsScreenState.HIDDEN
                                        )
                                    } else {
                                        showSettingsBar(
                                            supportsGazeInput = supportsGazeInput,
                                            gazeRemoteInputDismissed = gazeRemoteInputDismissed,
                                            isDetachedSettingsEnabled = isDetachedSettingsEnabled,
                                            gazeInAppControlsDismissed = gazeInAppControlsDismissed,
                                            settingsScreen = settingsScreen,
                                            screen = screen
                                        )
                                    }
                                }
                            }
                            SettingsScreenState.AUDIO_FORWARDING -> {
                                // Receives the reconnect flag and current AudioInfo, plus
                                // callbacks that toggle audio forwarding and send volume changes
                                // to the view model.
                                AudioForwardingDeprecated(
                                    isReconnecting,
                                    forwardAudioInfo,
                                    { viewModel.switchForwardAudioControl() },
                                    { volume -> viewModel.onAudioVolumeChanged(volume) }
                                )
                            }
                        }
                    }
                }
                // Without gaze, both education dialogs hang under the bar and count as
                // input-inhibition zones.
                if (isInAppControlsEducationEnabled && !supportsGazeInput) {
                    InAppControlsEducationDialogDeprecated(
                        windowContext,
                        viewModel,
                        Modifier
                            .inhibitInputForwarding(inputInhibitionSource, shouldHideHzOsMousePointer)
                            .padding(top = 8.dp)
                    )
                }
                if (isInputForwardingEducationEnabled && !supportsGazeInput) {
                    InputForwardingEducationDialogDeprecated(
                        windowContext,
                        viewModel,
                        Modifier
                            .inhibitInputForwarding(inputInhibitionSource, shouldHideHzOsMousePointer)
                            .padding(top = 8.dp)
                    )
                }
            }
        }
        // With gaze, the remote-input education is shown first at the bottom of the panel;
        // dismissing it opens the gate for the in-app controls education and for gaze opens.
        if (supportsGazeInput &&
            isInputForwardingEducationEnabled &&
            !gazeRemoteInputDismissed.value &&
            viewModel.isShowingMenuEducation()) {
            InputForwardingEducationDialogContent(
                {
                    gazeRemoteInputDismissed.value = true
                    viewModel.onUserEducationClose(EducationType.RemoteInput)
                },
                Modifier
                    .inhibitInputForwarding(inputInhibitionSource, shouldHideHzOsMousePointer)
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 24.dp),
                true,
                viewModel.getPrimaryTextInputForwardingEducation(true),
                viewModel.getSecondaryTextInputForwardingEducation(true)
            )
        }
        // The in-app controls education follows only after remote input is dismissed, and is
        // hidden once dismissed either here or by the gaze effect.
        if (supportsGazeInput &&
            isInAppControlsEducationEnabled &&
            gazeRemoteInputDismissed.value &&
            !gazeInAppControlsDismissed.value) {
            InAppControlsEducationDialogContent(
                {
                    gazeInAppControlsDismissed.value = true
                    viewModel.onUserEducationClose(EducationType.InAppControls)
                },
                Modifier
                    .inhibitInputForwarding(inputInhibitionSource, shouldHideHzOsMousePointer)
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 24.dp),
                true,
                viewModel.getPrimaryTextInAppControlsEducation(true),
                viewModel.getSecondaryTextInAppControlsEducation(true)
            )
        }
        // Empty box whose only role is to place the anchor the bad-network tooltip points at.
        Box(with(OCAnchor) { Modifier.align(Alignment.BottomCenter).anchor(tooltipAnchor) })
        // The notice appears only while the bar is shown and fully settled, for example not while
        // the 500 ms slide is still running.
        if (showBadNetwork &&
            settingsScreen.value != SettingsScreenState.HIDDEN &&
            settingsBarOffset.value == 0f) {
            // HDMI connections get a toast whose body is built from tags with the gatekeeper value
            // as its format argument; other connections get a tooltip on the bottom anchor.
            if (viewModel.isConnectedToHDMI()) {
                Toast(
                    stringResource(StreamingR.string.bad_network_quality_hdmi_title),
                    Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp),
                    TextUtils.getAnnotatedStringFromTags(
                        stringResource(
                            StreamingR.string.bad_network_quality_hdmi_body,
                            gateKeepers.hdmiLowSpeedUsbLink
                        ),
                        true
                    ),
                    OCIconModel.IconRes(StreamingR.drawable.icon_laptop_warning_24dp)
                )
            } else {
                // The tooltip is also an input-inhibition zone, so hovering it counts as being in
                // the menu.
                OCTooltip(
                    stringResource(StreamingR.string.bad_network_quality_header),
                    tooltipAnchor,
                    OCAnchorAlignment.Top,
                    Modifier.inhibitInputForwarding(inputInhibitionSource, shouldHideHzOsMousePointer),
                    stringResource(StreamingR.string.bad_network_quality_title),
                    OCTooltipHeader.HeaderIcon(
                        OCIconModel.IconRes(StreamingR.drawable.icon_laptop_warning_24dp),
                        stringResource(StreamingR.string.bad_network_quality_title)
                    )
                )
            }
        }
    }
}

/**
 * Resolves a Lazy through property delegation and returns the instance; the delegate is read only
 * at the return.
 */
private fun gateKeepers(delegate: Lazy<GateKeepers>): GateKeepers {
  val gateKeepers by delegate
  return gateKeepers
}

/**
 * Same delegation pattern for the connection interactor.
 */
private fun connectionInteractor(delegate: Lazy<ConnectionInteractor>): ConnectionInteractor {
  val connectionInteractor by delegate
  return connectionInteractor
}

/**
 * Same delegation pattern for the user settings storage.
 */
private fun userSettingsStorage(delegate: Lazy<UserSettingsStorage>): UserSettingsStorage {
  val userSettingsStorage by delegate
  return userSettingsStorage
}

/**
 * Reads the pointer-hidden flag for getPointerIcon and updateCursor.
 */
private fun isCursorHidden(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setCursorHidden(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

/**
 * Reads the last scale sent to the spatial input service, for the skip check in
 * trySetMorphCursorScale.
 */
private fun morphCursorScale(state: MutableState<Float>): Float {
  return state.value
}

private fun setMorphCursorScale(state: MutableState<Float>, value: Float) {
  state.value = value
}

private fun isExpanded(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

/**
 * Reads the current screen from its state holder.
 */
internal fun settingsScreen(state: MutableState<SettingsScreenState>): SettingsScreenState {
  return state.value
}

private fun isSettingsOpenedFromHotkey(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setSettingsOpenedFromHotkey(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

/**
 * Read by autoCloseSettingsBar with openedByGaze as its state, so a gaze-opened bar is never
 * auto-closed there.
 */
private fun isSettingsBarPinned(state: MutableState<Boolean>): Boolean {
  return state.value
}

/**
 * Written by closeSettingsBar with openedByGaze, clearing it on a full hide.
 */
private fun setSettingsBarPinned(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

private fun isPauseMenuPressed(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setPauseMenuPressed(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

private fun isPauseMenuHovered(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setPauseMenuHovered(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

private fun pendingPauseBarAutoHide(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setPendingPauseBarAutoHide(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

private fun isEyeGazeTriggerEnabled(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setEyeGazeTriggerEnabled(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

/**
 * Reads a measured size from its state holder.
 */
internal fun panelSize(state: MutableState<IntSize>): IntSize {
  return state.value
}

private fun setPanelSize(state: MutableState<IntSize>, size: IntSize) {
  state.value = size
}

private fun isSubMenuHovered(state: MutableState<Boolean>): Boolean {
  return state.value
}

internal fun setSubMenuHovered(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

/**
 * Read by setSettingsBarDelay with closeSettingsBarAfterDelay, to detect a repeat of the same
 * delay.
 */
private fun settingsBarShowDelayMs(state: MutableState<Long>): Long {
  return state.value
}

/**
 * Writing this state restarts the timer effect that is keyed on it.
 */
private fun setSettingsBarShowDelayMs(state: MutableState<Long>, delayMs: Long) {
  state.value = delayMs
}

/**
 * Called after every panel, bar or inhibition-zone interaction and after every screen change after
 * the first; it recomputes from the current state values, not from the interaction that triggered
 * it.
 */
internal fun onInteraction(
    viewModel: StreamingControlsViewModel,
    isSettingsBarHovered: State<Boolean>,
    isPanelPressed: State<Boolean>,
    settingsScreen: MutableState<SettingsScreenState>,
    isAnyInputInhibitionZoneHovered: State<Boolean>,
    shouldHideHzOsMousePointer: MutableState<Boolean>,
    label: String,
) {
  // The label is only used to tag this log line.
  BLog.d(
      "StreamingSettingsViewDeprecated",
      "$label: isSettingsBarHovered=${isSettingsBarHovered.value}" +
          "\tisPanelPressed=${isPanelPressed.value}" +
          "\tsettingsScreen=${settingsScreen.value}" +
          "\tisAnyInputInhibitionZoneHovered=" +
          "${isAnyInputInhibitionZoneHovered.value}")
  // The user counts as in the menu while it is open or an inhibition zone is hovered
  val isUserInMenu =
      settingsScreen.value.isOpen() ||
          isAnyInputInhibitionZoneHovered.value
  // The view model learns the menu state on every call, even when it has not changed.
  viewModel.updateUserInMenuState(isUserInMenu)
  // For example, with the bar HIDDEN, no zone hovered and shouldHideMouseCursor true, the pointer
  // is hidden; opening the bar or hovering a dialog shows it again.
  setCursorHidden(shouldHideHzOsMousePointer, !isUserInMenu && viewModel.shouldHideMouseCursor())
}

/**
 * Called during composition, so the icon follows the hidden flag on the next recomposition.
 */
private fun getPointerIcon(cursorHiddenState: MutableState<Boolean>): PointerIcon {
  if (isCursorHidden(cursorHiddenState)) {
    // A hidden pointer gets the icon constructed from 0 instead of the default icon.
    return PointerIcon(0)
  }
  return PointerIcon.Default
}

/**
 * Gives a dialog or tooltip the same pointer icon rule as the panel and makes its hover feed the
 * shared interaction source, which onInteraction reads as being in the menu.
 */
private fun Modifier.inhibitInputForwarding(
    interactionSource: MutableInteractionSource,
    cursorHiddenState: MutableState<Boolean>,
): Modifier {
  return pointerHoverIcon(getPointerIcon(cursorHiddenState))
      .hoverable(interactionSource, enabled = true)
}

/**
 * Sends a scale to the spatial input service only when it differs from the last one recorded.
 */
private fun trySetMorphCursorScale(
    spatialInputManager: SpatialInputManager,
    morphCursorScaleState: MutableState<Float>,
    scale: Float,
) {
  if (scale != morphCursorScale(morphCursorScaleState)) {
    spatialInputManager.setMorphCursorScale(scale)
    // The state is updated only after the service call returns, so if the call throws, the next
    // attempt sends the scale again.
    setMorphCursorScale(morphCursorScaleState, scale)
  }
}

/**
 * Works out the morph cursor scale from the hidden-pointer flag, the connection state and the view
 * model's white-dot rule, and pushes it through trySetMorphCursorScale.
 */
internal fun updateCursor(
    spatialInputManager: SpatialInputManager?,
    viewModel: StreamingControlsViewModel,
    shouldHideHzOsMousePointer: MutableState<Boolean>,
    isStreamConnected: State<Boolean>,
    morphCursorScale: MutableState<Float>,
) {
  // Without the system service there is nothing to update.
  if (spatialInputManager == null) {
    return
  }
  try {
    // Scale 0 needs all three conditions; for example, a hidden pointer while disconnected gives
    // scale 1.
    if (isCursorHidden(shouldHideHzOsMousePointer) &&
        isStreamConnected.value &&
        viewModel.shouldHideWhiteDot()) {
      trySetMorphCursorScale(spatialInputManager, morphCursorScale, 0f)
      return
    }
    trySetMorphCursorScale(spatialInputManager, morphCursorScale, 1f)
  } catch (e: Throwable) {
    // Failures from the service or view model are logged and swallowed, so composition effects
    // that call this keep running.
    BLog.e("StreamingSettingsViewDeprecated", "Failed to set morph cursor scale", e)
  }
}

/**
 * Closes the in-app controls education whenever any settings bar item is clicked.
 */
private fun onSettingClicked(model: StreamingControlsViewModel) {
  model.onUserEducationClose(EducationType.InAppControls)
}

/**
 * Wraps one bar button, blocking clicks until the bar has settled and closing the in-app controls
 * education after each click.
 */
@Composable
internal fun SettingsBarItem(
    viewModel: StreamingControlsViewModel,
    settingsBarOffset: State<Float>,
    icon: OCIconModel,
    modifier: Modifier = Modifier,
    showTooltip: Boolean = true,
    label: String? = null,
    subtitle: String? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    style: OCButtonStyle = OCButtonStyle.Secondary,
    onClick: () -> Unit,
) {
  // Items only accept clicks once the settings bar has settled
  val isEnabled = settingsBarOffset.value == 0f && enabled
  // The label is passed twice and the tooltip flag is inverted before reaching IconOnlyMenuItem.
  IconOnlyMenuItem(
      icon,
      modifier,
      label,
      !showTooltip,
      label,
      subtitle,
      isEnabled,
      selected,
      style,
      remember(onClick, viewModel) {
        {
          // The item's own action runs before the education is closed.
          onClick()
          onSettingClicked(viewModel)
        }
      },
  )
}

/**
 * Only moves the screen up or sideways in visibility level, never down; closeSettingsBar handles
 * the downward steps.
 */
internal fun showSettingsBar(
    supportsGazeInput: Boolean,
    gazeRemoteInputDismissed: MutableState<Boolean>,
    isDetachedSettingsEnabled: State<Boolean>,
    gazeInAppControlsDismissed: MutableState<Boolean>,
    settingsScreen: MutableState<SettingsScreenState>,
    screen: SettingsScreenState,
) {
  // The detached settings panel replaces the in-panel bar, for every target, submenus included.
  if (isDetachedSettingsEnabled.value) {
    return
  }
  // With gaze input, the bar only opens once both education steps are dismissed, unless a submenu
  // is requested
  if (supportsGazeInput &&
      (!gazeRemoteInputDismissed.value || !gazeInAppControlsDismissed.value) &&
      !screen.isInSubMenus()) {
    return
  }
  // Equal levels are accepted, so one submenu can switch to another if the levels allow it; a
  // request for a lower level than the current one is ignored.
  if (settingsScreen.value.visibilityLevel() <= screen.visibilityLevel()) {
    BLog.d(
        "StreamingSettingsViewDeprecated",
        "Showing settings bar from ${settingsScreen.value} to state=$screen")
    settingsScreen.value = screen
  }
}

/**
 * Only moves the screen down in visibility level; a target at the same or a higher level than the
 * current screen leaves it unchanged.
 */
internal fun closeSettingsBar(
    supportsGazeInput: Boolean,
    viewModel: StreamingControlsViewModel,
    settingsScreen: MutableState<SettingsScreenState>,
    openedByGaze: MutableState<Boolean>,
    screen: SettingsScreenState,
) {
  // For example, auto-close asking for PEEKING while the bar is already PEEKING or lower does
  // nothing, since the comparison is strict.
  if (settingsScreen.value.visibilityLevel() > screen.visibilityLevel()) {
    BLog.d(
        "StreamingSettingsViewDeprecated",
        "Closing settings bar from ${settingsScreen.value} to state=$screen")
    // Only a full hide clears the gaze-open flag and, with gaze input, resets the gaze-down flag;
    // stepping down to PEEKING or MAIN keeps both.
    if (screen == SettingsScreenState.HIDDEN) {
      setSettingsBarPinned(openedByGaze, false)
      if (supportsGazeInput) {
        viewModel.resetEyeGazeIsDown()
      }
    }
    settingsScreen.value = screen
  }
}

/**
 * Called when a close timer ends: an open bar steps to PEEKING, and a PEEKING bar steps to HIDDEN.
 */
internal fun autoCloseSettingsBar(
    isSettingsBarHovered: State<Boolean>,
    settingsScreen: MutableState<SettingsScreenState>,
    openedByGaze: MutableState<Boolean>,
    supportsGazeInput: Boolean,
    viewModel: StreamingControlsViewModel,
) {
  // Hovering, an open submenu or a bar opened by gaze keeps the bar as it is.
  if (!isSettingsBarHovered.value &&
      !settingsScreen.value.isInSubMenus() &&
      !isSettingsBarPinned(openedByGaze)) {
    // The return keeps this call to one step; the PEEKING change itself arms the next timer
    // through the screen effect.
    if (settingsScreen.value.isOpen()) {
      closeSettingsBar(
          supportsGazeInput,
          viewModel,
          settingsScreen,
          openedByGaze,
          SettingsScreenState.PEEKING)
      return
    }
    // A bar that is already HIDDEN falls through with no change.
    if (settingsScreen.value == SettingsScreenState.PEEKING) {
      closeSettingsBar(
          supportsGazeInput,
          viewModel,
          settingsScreen,
          openedByGaze,
          SettingsScreenState.HIDDEN)
    }
  }
}

/**
 * Clicking the button of the submenu already shown goes back to MAIN; any other submenu button
 * opens its submenu.
 */
internal fun toggleSubMenu(
    settingsScreen: MutableState<SettingsScreenState>,
    supportsGazeInput: Boolean,
    viewModel: StreamingControlsViewModel,
    openedByGaze: MutableState<Boolean>,
    gazeRemoteInputDismissed: MutableState<Boolean>,
    isDetachedSettingsEnabled: State<Boolean>,
    gazeInAppControlsDismissed: MutableState<Boolean>,
    subMenu: SettingsScreenState,
) {
  // Closing to MAIN goes through closeSettingsBar, so it happens only if the submenu sits at a
  // higher level than MAIN.
  if (settingsScreen.value == subMenu) {
    closeSettingsBar(
        supportsGazeInput, viewModel, settingsScreen, openedByGaze, SettingsScreenState.MAIN)
    return
  }
  // Submenu targets skip the gaze check but still obey detached settings and the visibility rule.
  showSettingsBar(
      supportsGazeInput,
      gazeRemoteInputDismissed,
      isDetachedSettingsEnabled,
      gazeInAppControlsDismissed,
      settingsScreen,
      subMenu)
}

/**
 * Writes the close delay so that every call restarts the timer effect keyed on that value.
 */
private fun setSettingsBarDelay(closeSettingsBarAfterDelay: MutableState<Long>, delayMs: Long) {
  // A repeated positive delay is nudged by one so the state still changes
  if (delayMs > 0L && settingsBarShowDelayMs(closeSettingsBarAfterDelay) == delayMs) {
    setSettingsBarShowDelayMs(closeSettingsBarAfterDelay, delayMs + 1L)
    return
  }
  // Zero is written as is; the timer effect restarts, skips the delay and does nothing, which
  // cancels any pending close.
  setSettingsBarShowDelayMs(closeSettingsBarAfterDelay, delayMs)
}

/**
 * Shows the resolution choices for the display this window streams, with updateScreen receiving
 * the screen each item asks for.
 */
@Composable
internal fun DisplayResolutionDeprecated(
    windowContext: WindowContext,
    viewModel: StreamingControlsViewModel,
    updateScreen: (SettingsScreenState) -> Unit,
) {
  // Follows the display stream of this window's streaming layer so the lookup below uses the
  // current display id.
  val currentDisplayState =
      windowContext.streamingLayer.displayStream.collectAsStateWithLifecycle()
  // The display is looked up by the id from the stream's latest value.
  val display =
      viewModel
          .getDisplayById(currentDisplayState.value.displayId)
          .collectAsStateWithLifecycle()
  // The same level list the resolution button checks, read fresh on every recomposition.
  val resolutions = viewModel.availableDisplayResolutionLevels

  // ResolutionItem returns a function that is then called with the lazy item scope and the item's
  // index; the item value itself is not used.
  LazyRow(Modifier) {
    itemsIndexed(resolutions) { index, _ ->
      ResolutionItem(resolutions, viewModel, display, updateScreen)(this, index)
    }
  }
}
