/*
 * Draws the streaming settings bar: a pill of control buttons that slides down from the top of the
 * streaming window, with an optional submenu panel under it, education dialogs and a bad-network
 * warning. One SettingsScreenState value drives all of it. Hover, window focus, gaze, key presses,
 * panel taps, remote user activity and a one-shot timer move that value between HIDDEN, PEEKING,
 * MAIN and the submenu states, and each change reschedules the timer, which lowers the bar one
 * level at a time through autoCloseSettingsBar. Interaction sources for the panel, the bar and the
 * input-inhibition zones feed onInteraction, which tells the input-forwarding view model whether
 * the user is in a menu and whether to hide the mouse pointer; updateCursor then mirrors that onto
 * the morph cursor scale. The helpers at the end take the component's state holders as parameters,
 * so every caller gets the same open, close and toggle rules.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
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
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCAnchor
import com.lorletix.ocui.compose.popup.OCAnchorAlignment
import com.lorletix.ocui.compose.popup.OCTooltip
import com.lorletix.ocui.compose.popup.OCTooltipHeader
import com.lorletix.remotedesktop.compose.components.toast.Toast
import com.lorletix.remotedesktop.compose.interactor.badnetwork.BadNetworkInteractor
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AddDisplayButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AspectRatioButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioToggleViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioVolumeSliderViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ControlCentreButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.DisconnectButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.MediaNextButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.MediaPauseButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.MediaPlayButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.MediaPreviousButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.MediaStopButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.MediaVolumeDownButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.MediaVolumeUpButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ResolutionButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.VirtualKeyboardButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.ConnectionStateViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.CursorVisibilityViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.InputForwardingStateViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.UserEducationViewModel
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.data.repo.usersettings.WhiteDotVisibility
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.ui.streaming.R
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import vros.spatial.input.SpatialInputManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerIcon
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControlButtonViewModel

private const val TAG = "StreamingSettingsView"
/**
 * Delay before the first auto-close step. closeSettingsBarAfterDelay starts at this value, so a
 * bar that is open at start stays for 15 s before it steps down.
 */
private const val SETTINGS_BAR_INITIAL_DELAY_MS = 15_000L
/**
 * Timer armed when the bar reaches MAIN or stops being hovered. When it fires, an open bar drops
 * to PEEKING.
 */
private const val SETTINGS_BAR_MAIN_TO_PEEK_DELAY_MS = 2_000L
/**
 * Timer armed on entering PEEKING. When it fires, PEEKING drops to HIDDEN, so an unhovered MAIN
 * bar is gone about 7 s after opening (2000 ms plus 5000 ms).
 */
private const val SETTINGS_BAR_PEEK_TO_HIDE_DELAY_MS = 5_000L
/**
 * System feature name passed to PackageManager.hasSystemFeature. Its presence switches the whole
 * component into gaze mode through isGazeSupported.
 */
private const val GAZE_INPUT_FEATURE = "horizonos.software.gaze_input"

private const val MENU_ITEM_HEIGHT_DP = 68
private const val MENU_SUBMENU_WIDTH_DP = 320

/**
 * Shared by every area built with inhibitInputForwarding. Hovering any of those areas shows up
 * here as isAnyInputInhibitionZoneHovered, which onInteraction counts as being in a menu.
 */
val LocalInputInhibitionSource: ProvidableCompositionLocal<MutableInteractionSource> =
    compositionLocalOf(structuralEqualityPolicy()) { MutableInteractionSource() }

/**
 * Composes the settings layer over the stream. isSettingsBarOpenInitially only affects the first
 * state. onSettingsScreenChange is called with every state the bar takes, including the initial
 * one.
 */
@Composable
fun StreamingSettingsView(
    windowContext: WindowContext,
    dpInViewModel: DPINViewModel,
    isSettingsBarOpenInitially: Boolean,
    coreSDK: CoreSDK,
    onSettingsScreenChange: (SettingsScreenState) -> Unit = {}
) {
  val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  val userSettings: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
  val badNetworkInteractor: BadNetworkInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_badnetwork_BadNetworkInteractor_ULSEP_BINDING_ID)
  val context = LocalContext.current

  val disconnectButtonViewModel: DisconnectButtonViewModel =
      viewModel(factory = DisconnectButtonViewModel.getFactory())

  // Remembered per coreSDK so that recomposition reuses the same factory. viewModel() only calls a
  // factory when its store holds no ViewModel of that class yet.
  val factory = remember(coreSDK) { ControlCentreButtonViewModel.getFactory(coreSDK) }
  val controlCentreButtonViewModel: ControlCentreButtonViewModel = viewModel(factory = factory)
  val virtualKeyboardButtonViewModel: VirtualKeyboardButtonViewModel =
      viewModel(factory = VirtualKeyboardButtonViewModel.getFactory())
  val inputForwardButtonViewModel: InputForwardButtonViewModel =
      viewModel(factory = InputForwardButtonViewModel.getFactory())
  val cursorVisibilityButtonViewModel: CursorVisibilityViewModel =
      viewModel(factory = CursorVisibilityViewModel.getFactory())
  val inputForwardingStateViewModel: InputForwardingStateViewModel =
      viewModel(factory = InputForwardingStateViewModel.getFactory())
  val audioToggleButtonViewModel: AudioToggleViewModel =
      viewModel(factory = AudioToggleViewModel.getFactory())
  val volumeSliderViewModel: AudioVolumeSliderViewModel =
      viewModel(factory = AudioVolumeSliderViewModel.getFactory())
  // All media buttons receive the same dpInViewModel through their factories.
  val mediaPlayButtonViewModel: MediaPlayButtonViewModel =
      viewModel(factory = MediaPlayButtonViewModel.getFactory(dpInViewModel))
  val mediaPauseButtonViewModel: MediaPauseButtonViewModel =
      viewModel(factory = MediaPauseButtonViewModel.getFactory(dpInViewModel))
  val mediaStopButtonViewModel: MediaStopButtonViewModel =
      viewModel(factory = MediaStopButtonViewModel.getFactory(dpInViewModel))
  val mediaNextButtonViewModel: MediaNextButtonViewModel =
      viewModel(factory = MediaNextButtonViewModel.getFactory(dpInViewModel))
  val mediaPreviousButtonViewModel: MediaPreviousButtonViewModel =
      viewModel(factory = MediaPreviousButtonViewModel.getFactory(dpInViewModel))
  val mediaVolumeUpButtonViewModel: MediaVolumeUpButtonViewModel =
      viewModel(factory = MediaVolumeUpButtonViewModel.getFactory(dpInViewModel))
  val mediaVolumeDownButtonViewModel: MediaVolumeDownButtonViewModel =
      viewModel(factory = MediaVolumeDownButtonViewModel.getFactory(dpInViewModel))
  val addDisplayButtonViewModel: AddDisplayButtonViewModel =
      viewModel(factory = AddDisplayButtonViewModel.getFactory(coreSDK, windowContext))
  val connectionStateViewModel: ConnectionStateViewModel =
      viewModel(factory = ConnectionStateViewModel.getFactory())
  val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  // Nullable because getSystemService returns null when the service is absent. updateCursor
  // returns early in that case.
  val spatialInputManager: SpatialInputManager? =
      remember { context.getSystemService(SpatialInputManager::class.java) }
  // These initial values apply until each flow first emits: the add-display button starts enabled,
  // the connection starts as not reconnecting, and the stream and device start as connected.
  val isAddDisplayButtonEnabled by addDisplayButtonViewModel.isEnabled.collectAsStateWithLifecycle(true)
  val isReconnecting by connectionStateViewModel.isReconnecting.collectAsStateWithLifecycle(false)
  // Kept as a State rather than a delegate because updateCursor reads it as a State, and the
  // cursor effect is keyed on its value.
  val isStreamConnected = connectionStateViewModel.isStreamConnected.collectAsStateWithLifecycle(true)
  // The mapped flow is built inside remember so that the same Flow instance is collected across
  // recompositions; a flow built inline would be new each time and restart collection. The value
  // is true while any device is connected, and it is passed to each button as
  // isSettingsBarEnabled.
  val isDeviceConnected =
      remember { connectionInteractor.connectedDevice.map { it != null } }
          .collectAsStateWithLifecycle(true)
  // Detached settings count as on only when both the user setting and the detachedSettingsRefactor
  // gate are on. The synchronous reads give the same answer before the flow's first emission, so
  // the initial settingsScreen below can rely on this value.
  val isDetachedSettingsEnabled =
      remember {
            userSettings.isDetachedSettingsEnabledFlow().map {
              // The gate is applied to every emission, so detached settings stay off while the
              // gate is off, whatever the user setting says.
              it && gateKeepers.detachedSettingsRefactor
            }
          }
          .collectAsStateWithLifecycle(
              userSettings.isDetachedSettingsEnabled() && gateKeepers.detachedSettingsRefactor)

  val userEducationViewModel: UserEducationViewModel =
      viewModel(factory = UserEducationViewModel.getFactory())
  // These are read by direct calls on each composition, not collected from a flow.
  val isInAppControlsEducationEnabled = userEducationViewModel.isInAppControlsEducationEnabled()
  val isInputForwardingEducationEnabled = userEducationViewModel.isInputForwardingEducationEnabled()
  // Only used as a key of the cursor effect, so a change in motion input type re-applies the
  // cursor state.
  val isTraditionalMotionInput by
      inputForwardingStateViewModel.isTraditionalMotionInput.collectAsStateWithLifecycle()
  // Whether the system mouse pointer should be hidden over this layer. onInteraction writes it;
  // getPointerIcon and updateCursor read it.
  val shouldHideHzOsMousePointer = remember { mutableStateOf(false) }
  val whiteDotVisibility by
      cursorVisibilityButtonViewModel.whiteDotVisibility.collectAsStateWithLifecycle(
          WhiteDotVisibility.DEFAULT)

  val inputInhibitionInteractionSource = LocalInputInhibitionSource.current
  val isAnyInputInhibitionZoneHovered = inputInhibitionInteractionSource.collectIsHoveredAsState()
  val panelInteractionSource = remember { MutableInteractionSource() }
  // Presses come from the full-screen clickable on the outer box, that is, taps outside the bar.
  val isPanelPressed = panelInteractionSource.collectIsPressedAsState()

  // Last scale sent to the spatial input manager, starting at 1. trySetMorphCursorScale skips any
  // call that would send this same value again.
  val morphCursorScale = remember { mutableStateOf(1.0f) }

  val settingsBarInteractionSource = remember { MutableInteractionSource() }
  // Hover state of the whole bar column, including its submenu and the non-gaze education dialogs,
  // because the hoverable modifier sits on that column.
  val isSettingsBarHovered = settingsBarInteractionSource.collectIsHoveredAsState()

  // Lets the hover effect skip its run at first composition, when the hover state only holds its
  // initial value and has not changed.
  val isFirstSettingsBarHoveredTrigger = remember { mutableStateOf(true) }

  val hasGazeInputFeature = remember {
    context.packageManager.hasSystemFeature(GAZE_INPUT_FEATURE)
  }
  val isGazeSupported = hasGazeInputFeature

  val settingsScreen = remember {
    // Devices with gaze input always start with the settings bar hidden.
    mutableStateOf(
      if (isSettingsBarOpenInitially && !isDetachedSettingsEnabled.value && !isGazeSupported) SettingsScreenState.MAIN
      else SettingsScreenState.HIDDEN
    )
  }
  // The same first-run skip for the settingsScreen effect. That effect still reports the initial
  // state through onSettingsScreenChange before it skips.
  val isFirstSettingsScreenTrigger = remember { mutableStateOf(true) }
  val eyeGazeIsDown by inputForwardingStateViewModel.eyeGazeIsDown.collectAsStateWithLifecycle(false)
  // Set when gaze opens the bar, and it blocks auto-close while true. The MAIN timer is not armed,
  // the unhover timer is skipped, and autoCloseSettingsBar receives this value as
  // isAutoCloseBlockedState. closeSettingsBar clears it whenever the bar goes to HIDDEN.
  val openedByGaze = remember { mutableStateOf(false) }
  // Lets the first panel tap after a gaze open be swallowed. It is reset to false each time gaze
  // opens the bar.
  val gazeOpenClickConsumed = remember { mutableStateOf(false) }
  // Makes sure a gaze open dismisses the in-app controls education at most once.
  val gazeEducationHandled = remember { mutableStateOf(false) }
  // True when gaze is already down on this layer at first composition. The gaze effect then
  // consumes that pending gaze-down instead of opening the bar.
  val isFirstGazeEvent = remember {
    mutableStateOf(
        isGazeSupported &&
            inputForwardingStateViewModel.eyeGazeIsDown.value &&
            inputForwardingStateViewModel.eyeGazeTargetStreamingLayer == windowContext.streamingLayer)
  }

  // Gaze education runs in two steps, remote input first and in-app controls second. Each flag
  // starts true when gaze is unsupported or that education is not pending, so devices without gaze
  // never wait on it. The gaze effect only opens the bar once the remote input step is dismissed.
  val gazeRemoteInputDismissed = remember {
    mutableStateOf(!isGazeSupported || !userEducationViewModel.isRemoteInputPending())
  }
  val gazeInAppControlsDismissed = remember {
    mutableStateOf(!isGazeSupported || !userEducationViewModel.isInAppControlsPending())
  }

  // True whenever the interactor reports any bad-network quality value, and false when it reports
  // null.
  val isBadNetworkQuality by
      remember { badNetworkInteractor.badNetworkQuality.map { it != null } }
          .collectAsStateWithLifecycle(false)
  // Measured pixel size of the button row. It includes the row's 11 dp padding, because
  // onSizeChanged comes before padding in the chain, and it stays zero until the first layout.
  val settingsBarSize = remember { mutableStateOf(IntSize.Zero) }
  // Set by the pointer loop when the pointer leaves the layer at or above the bar's height. The
  // effect keyed on this value opens the bar and then clears it.
  val mouseExitedNearSettingsBar = remember { mutableStateOf(false) }

  // Upward slide in pixels, applied as a negative y offset. HIDDEN slides by 98% of the measured
  // bar height, so a height of 100 gives 98 and leaves 2 showing. PEEKING slides by 80%, so a
  // height of 100 leaves 20 showing. Before the first measurement the height is 0: HIDDEN then
  // uses 1000 to push the bar out of view, and PEEKING gives 0. Every other state gives 0. Changes
  // animate over 500 ms.
  val sliderOffset = animateFloatAsState(
      targetValue = when (settingsScreen.value) {
        SettingsScreenState.HIDDEN -> {
          if (settingsBarSize.value.height > 0) {
            settingsBarSize.value.height * 0.98f
          } else {
            1000f
          }
        }

        SettingsScreenState.PEEKING -> {
          settingsBarSize.value.height * 0.8f
        }

        else -> 0f
      },
      animationSpec = tween(500)
  )

  // A value of 0 means no timer is running. Any other change restarts the timer effect, so writing
  // a new value both cancels the pending close and starts a new countdown.
  val closeSettingsBarAfterDelay = remember {
    // Start the initial delay on first render
    mutableStateOf(SETTINGS_BAR_INITIAL_DELAY_MS)
  }

  // Anchor attached to the bar column.
  val streamingControlAnchor = OCAnchor.rememberAnchor()
  // Anchor on an empty box at the bottom centre of the layer. The bad-network tooltip points to
  // it.
  val toolTipAnchor = OCAnchor.rememberAnchor()

  // Read from LocalWindowInfo so that the focus effect reruns when the window gains or loses
  // focus.
  val isWindowFocused = LocalWindowInfo.current.isWindowFocused

  // Each submenu button gets a remembered factory whose click callback toggles that button's own
  // submenu state with the same state holders. This gives the audio, resolution and format buttons
  // one shared open and close rule.
  val audioButtonViewModelFactory = remember {
    AudioButtonViewModel.getFactory {
      toggleSubMenu(
          settingsScreen,
          isGazeSupported,
          inputForwardingStateViewModel,
          openedByGaze,
          gazeRemoteInputDismissed,
          isDetachedSettingsEnabled,
          gazeInAppControlsDismissed,
          SettingsScreenState.AUDIO_FORWARDING)
    }
  }
  val audioButtonViewModel: AudioButtonViewModel = viewModel(factory = audioButtonViewModelFactory)
  val resolutionButtonViewModelFactory = remember {
    ResolutionButtonViewModel.getFactory(windowContext) {
      toggleSubMenu(
          settingsScreen,
          isGazeSupported,
          inputForwardingStateViewModel,
          openedByGaze,
          gazeRemoteInputDismissed,
          isDetachedSettingsEnabled,
          gazeInAppControlsDismissed,
          SettingsScreenState.DISPLAY_RESOLUTION)
    }
  }
  val resolutionButtonViewModel: ResolutionButtonViewModel =
      viewModel(factory = resolutionButtonViewModelFactory)
  val aspectRatioButtonViewModelFactory = remember {
    AspectRatioButtonViewModel.getFactory(coreSDK, windowContext) {
      toggleSubMenu(
          settingsScreen,
          isGazeSupported,
          inputForwardingStateViewModel,
          openedByGaze,
          gazeRemoteInputDismissed,
          isDetachedSettingsEnabled,
          gazeInAppControlsDismissed,
          SettingsScreenState.DISPLAY_FORMAT)
    }
  }
  val aspectRatioButtonViewModel: AspectRatioButtonViewModel =
      viewModel(factory = aspectRatioButtonViewModelFactory)

  // There is one collector per interaction source. All are built with the same state holders and
  // differ only in their label, so a press or hover from any source re-evaluates the menu and
  // cursor state.
  LaunchedEffect(panelInteractionSource.interactions) {
    panelInteractionSource.interactions.collect(
        InteractionFlowCollector(
            inputForwardingStateViewModel,
            isSettingsBarHovered,
            isPanelPressed,
            settingsScreen,
            isAnyInputInhibitionZoneHovered,
            shouldHideHzOsMousePointer,
            "      panelInteractionSource"))
  }
  LaunchedEffect(settingsBarInteractionSource.interactions) {
    settingsBarInteractionSource.interactions.collect(
        InteractionFlowCollector(
            inputForwardingStateViewModel,
            isSettingsBarHovered,
            isPanelPressed,
            settingsScreen,
            isAnyInputInhibitionZoneHovered,
            shouldHideHzOsMousePointer,
            "settingsBarInteractionSource"))
  }
  LaunchedEffect(inputInhibitionInteractionSource.interactions) {
    inputInhibitionInteractionSource.interactions.collect(
        InteractionFlowCollector(
            inputForwardingStateViewModel,
            isSettingsBarHovered,
            isPanelPressed,
            settingsScreen,
            isAnyInputInhibitionZoneHovered,
            shouldHideHzOsMousePointer,
            "       inputInhibitionSource"))
  }

  // A gaze-down on this window opens the settings bar; elsewhere it closes it.
  DisposableEffect(eyeGazeIsDown) {
    // Gaze is down and aimed at this window's streaming layer.
    if (eyeGazeIsDown &&
        inputForwardingStateViewModel.eyeGazeTargetStreamingLayer == windowContext.streamingLayer) {
      // Consumes a gaze-down that was already pending at first composition, without opening the
      // bar.
      if (isFirstGazeEvent.value) {
        isFirstGazeEvent.value = false
        inputForwardingStateViewModel.resetEyeGazeIsDown()
      } else {
        // Only a closed bar reacts here. A gaze-down on an open bar just resets the gaze flag
        // below.
        if (settingsScreen.value.isClosed()) {
          // When the menu education is showing and the remote input step is already dismissed, a
          // gaze open also dismisses the in-app controls step, and does so only once.
          if (isGazeSupported &&
              !gazeEducationHandled.value &&
              userEducationViewModel.isShowingMenuEducation() &&
              gazeRemoteInputDismissed.value &&
              !gazeInAppControlsDismissed.value) {
            gazeEducationHandled.value = true
            gazeInAppControlsDismissed.value = true
            userEducationViewModel.onUserEducationClose(EducationType.InAppControls)
          }
          // The bar opens only once the remote input education is dismissed (or gaze is
          // unsupported), and never while detached settings are on. Setting the delay to 0 cancels
          // any pending auto-close. Clearing gazeOpenClickConsumed makes the next panel tap get
          // swallowed.
          if ((!isGazeSupported || gazeRemoteInputDismissed.value) &&
              !isDetachedSettingsEnabled.value) {
            openedByGaze.value = true
            gazeOpenClickConsumed.value = false
            setSettingsBarDelay(closeSettingsBarAfterDelay, 0L)
            settingsScreen.value = SettingsScreenState.MAIN
          }
        }
        // Resets the view model's gaze-down flag after every gaze-down on this layer that passes
        // the first-event check.
        inputForwardingStateViewModel.resetEyeGazeIsDown()
      }
    } else if (eyeGazeIsDown && !settingsScreen.value.isClosed()) {
      // A gaze-down aimed at another streaming layer closes this bar if it is open and drops the
      // gaze-open mark.
      openedByGaze.value = false
      settingsScreen.value = SettingsScreenState.HIDDEN
    }
    onDispose {}
  }

  // Reacts to hover changes on the bar column.
  LaunchedEffect(isSettingsBarHovered.value) {
    if (isFirstSettingsBarHoveredTrigger.value) {
      isFirstSettingsBarHoveredTrigger.value = false
      return@LaunchedEffect
    }
    BLog.d(
        TAG,
        "isSettingsBarHovered=${isSettingsBarHovered.value}, settingsScreen=${settingsScreen.value}")
    // Hovering a closed bar asks showSettingsBar for MAIN.
    if (isSettingsBarHovered.value && settingsScreen.value.isClosed()) {
      BLog.d(TAG, "Settings bar hovered while closed, setting the bar to MAIN")
      showSettingsBar(
          isGazeSupported,
          gazeRemoteInputDismissed,
          isDetachedSettingsEnabled,
          gazeInAppControlsDismissed,
          settingsScreen,
          SettingsScreenState.MAIN)
    } else if (!isSettingsBarHovered.value &&
        settingsScreen.value.isOpen() &&
        !settingsScreen.value.isInSubMenus() &&
        !openedByGaze.value) {
      // Leaving an open bar with no submenu shown arms the 2 s step down to PEEKING, unless gaze
      // opened the bar. Leaving while a submenu is shown arms no new timer.
      BLog.d(
          TAG,
          "Settings bar no longer hovered while open and no submenu active, auto-close after fixed delay")
      setSettingsBarDelay(closeSettingsBarAfterDelay, SETTINGS_BAR_MAIN_TO_PEEK_DELAY_MS)
    }
  }

  // Restarts whenever the delay value changes, which cancels the previous countdown. Example: MAIN
  // arms 2000. If the bar stays unhovered, after 2000 ms autoCloseSettingsBar steps it to PEEKING,
  // which arms 5000. After 5000 ms more the bar steps to HIDDEN, which sets 0 and ends the chain.
  LaunchedEffect(closeSettingsBarAfterDelay.value) {
    if (closeSettingsBarAfterDelay.value > 0L) {
      delay(closeSettingsBarAfterDelay.value)
      // Whether to close is decided when the timer fires, so hovering, a submenu or a gaze open
      // during the wait keeps the bar in place.
      autoCloseSettingsBar(
          isSettingsBarHovered,
          settingsScreen,
          openedByGaze,
          isGazeSupported,
          inputForwardingStateViewModel)
    }
  }

  // Runs on each state change. The callback sees every state, including the initial one, while
  // everything after it is skipped on the first run.
  LaunchedEffect(settingsScreen.value) {
    onSettingsScreenChange(settingsScreen.value)
    if (isFirstSettingsScreenTrigger.value) {
      isFirstSettingsScreenTrigger.value = false
      return@LaunchedEffect
    }
    BLog.d(TAG, "settingsScreen=${settingsScreen.value}")
    // Recomputes whether the user is in a menu for the new state, which updates input forwarding
    // and the mouse pointer.
    onInteraction(
        inputForwardingStateViewModel,
        isSettingsBarHovered,
        isPanelPressed,
        settingsScreen,
        isAnyInputInhibitionZoneHovered,
        shouldHideHzOsMousePointer,
        "        settingsScreenChange")
    // Reschedules the timer for the new state. Submenu states change nothing here: a countdown
    // that is already running keeps going, but autoCloseSettingsBar does nothing while a submenu
    // is shown.
    when (settingsScreen.value) {
      // HIDDEN cancels any countdown.
      SettingsScreenState.HIDDEN -> setSettingsBarDelay(closeSettingsBarAfterDelay, 0L)
      SettingsScreenState.PEEKING ->
          setSettingsBarDelay(closeSettingsBarAfterDelay, SETTINGS_BAR_PEEK_TO_HIDE_DELAY_MS)
      SettingsScreenState.MAIN -> {
        // The view model is told about every transition into MAIN, including the return from a
        // submenu.
        inputForwardingStateViewModel.onMenuOpened(windowContext)
        // A bar opened by gaze gets no timer. It stays until it is tapped, gazed away from or
        // closed by other input.
        if (!openedByGaze.value) {
          setSettingsBarDelay(closeSettingsBarAfterDelay, SETTINGS_BAR_MAIN_TO_PEEK_DELAY_MS)
        }
      }
      else -> {}
    }
  }

  // onDispose runs before each re-run and when the view leaves composition. Both paths restore
  // the morph cursor scale to 1; a re-run then applies the current state again.
  DisposableEffect(shouldHideHzOsMousePointer.value, isTraditionalMotionInput, isStreamConnected.value) {
    // Applies the current hide state to the morph cursor on every run.
    updateCursor(
        spatialInputManager,
        cursorVisibilityButtonViewModel,
        shouldHideHzOsMousePointer,
        isStreamConnected,
        morphCursorScale)
    onDispose {
      // The fresh false state in place of isStreamConnected is what forces the scale back to 1
      // here.
      updateCursor(
          spatialInputManager,
          cursorVisibilityButtonViewModel,
          shouldHideHzOsMousePointer,
          mutableStateOf(false),
          morphCursorScale)
    }
  }

  // Re-applies the cursor when the white-dot preference changes. The preference itself is read
  // through shouldHideWhiteDot inside updateCursor.
  DisposableEffect(whiteDotVisibility) {
    updateCursor(
        spatialInputManager,
        cursorVisibilityButtonViewModel,
        shouldHideHzOsMousePointer,
        isStreamConnected,
        morphCursorScale)
    onDispose {}
  }

  LaunchedEffect(mouseExitedNearSettingsBar.value) {
    BLog.d(TAG, "mouseExitedNearSettingsBar=${mouseExitedNearSettingsBar.value}")
    // Ignored while the view model reports a drag. After opening, the flag is reset so that the
    // next exit near the bar sets it again and retriggers this effect.
    if (mouseExitedNearSettingsBar.value && !inputForwardingStateViewModel.isDragging()) {
      showSettingsBar(
          isGazeSupported,
          gazeRemoteInputDismissed,
          isDetachedSettingsEnabled,
          gazeInAppControlsDismissed,
          settingsScreen,
          SettingsScreenState.MAIN)
      mouseExitedNearSettingsBar.value = false
    }
  }

  // Turning detached settings on hides the bar and clears the gaze-open mark. Turning them off
  // does nothing here.
  DisposableEffect(isDetachedSettingsEnabled.value) {
    if (isDetachedSettingsEnabled.value) {
      closeSettingsBar(
          isGazeSupported,
          inputForwardingStateViewModel,
          settingsScreen,
          openedByGaze,
          SettingsScreenState.HIDDEN)
    }
    onDispose {}
  }

  // Gaining focus asks showSettingsBar for PEEKING. Losing focus does nothing here.
  LaunchedEffect(isWindowFocused) {
    BLog.d(TAG, "Window focus changed: isFocused=$isWindowFocused")
    if (isWindowFocused) {
      showSettingsBar(
          isGazeSupported,
          gazeRemoteInputDismissed,
          isDetachedSettingsEnabled,
          gazeInAppControlsDismissed,
          settingsScreen,
          SettingsScreenState.PEEKING
      )
    }
  }

  // Remote user activity dismisses the gaze education and closes the settings bar.
  LaunchedEffect(Unit) {
    // Dismissing the remote input step here is what unlocks the in-app controls step and gaze
    // opening on gaze devices. The hide applies to any state that is not closed, submenus
    // included.
    connectionInteractor.userActivityEvents.collect {
      if (isGazeSupported && !gazeRemoteInputDismissed.value) {
        gazeRemoteInputDismissed.value = true
        userEducationViewModel.onUserEducationClose(EducationType.RemoteInput)
      }
      if (!settingsScreen.value.isClosed()) {
        closeSettingsBar(
            isGazeSupported,
            inputForwardingStateViewModel,
            settingsScreen,
            openedByGaze,
            SettingsScreenState.HIDDEN)
      }
    }
  }

  // Full-screen modifier for the layer. It owns the pointer icon, key handling, exit tracking and
  // taps outside the bar.
  val modifier = Modifier
      .fillMaxSize()
      .pointerHoverIcon(getPointerIcon(shouldHideHzOsMousePointer))
      .testTag("settings_bar")
      .onKeyEvent { _: KeyEvent ->
        closeSettingsBar(
          isGazeSupported,
          inputForwardingStateViewModel,
          settingsScreen,
          openedByGaze,
          SettingsScreenState.HIDDEN
        )
        // Returning false leaves the key event unconsumed, so it still reaches other handlers
        // after the bar is hidden.
        false
      }
      .pointerInput(Unit) {
          // Remembers when the pointer leaves the panel next to the settings bar.
          awaitPointerEventScope {
              // Loops for the life of the pointerInput block, which is keyed on Unit and so never
              // restarts.
              while (true) {
                  val event = awaitPointerEvent()
                  if (event.type == PointerEventType.Exit) {
                      // An exit event that carries no pointer change is skipped.
                      val position = event.changes.firstOrNull()?.position ?: continue
                      // y is measured from the top of this layer. For a bar 100 px tall, an exit
                      // at y 80 sets true and an exit at y 140 sets false.
                      mouseExitedNearSettingsBar.value = position.y <= settingsBarSize.value.height
                  }
              }
          }
      }
      .clickable(
          interactionSource = panelInteractionSource,
          indication = null
      ) {
          // If gaze was used to open this and its this first tap after open, mark it as consumed,
          // but do not close the bar. A second tap will close it if the bar is still open.
          if (openedByGaze.value && !gazeOpenClickConsumed.value) {
            gazeOpenClickConsumed.value = true
          } else {
             // Any other tap drops the gaze mark and hides the bar. The same press also reaches
             // isPanelPressed through panelInteractionSource.
             openedByGaze.value = false
             closeSettingsBar(
               isGazeSupported,
               inputForwardingStateViewModel,
               settingsScreen,
               openedByGaze,
               SettingsScreenState.HIDDEN
             )
          }
      }

  // The outer box fills the layer, and the bar, dialogs and warning are aligned inside it.
  Box(
      modifier = modifier, contentAlignment = Alignment.Center) {
    // On gaze devices a HIDDEN bar is removed from composition entirely. Elsewhere it stays
    // composed and is slid up by sliderOffset.
    if (!isGazeSupported || settingsScreen.value != SettingsScreenState.HIDDEN) {
      val settingsColumnModifier = with(OCAnchor) {
        // The negative offset converts sliderOffset from pixels to dp. Putting hoverable here
        // makes everything in the column count as hovering the bar.
        Modifier.pointerHoverIcon(getPointerIcon(shouldHideHzOsMousePointer))
            .align(Alignment.TopCenter)
            .offset(y = with(LocalDensity.current) { (-sliderOffset.value).toDp() })
            .hoverable(settingsBarInteractionSource)
            .anchor(streamingControlAnchor)
            .padding(top = 16.dp)
      }
      Column(
          modifier = settingsColumnModifier,
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally) {
            // zIndex 100 keeps the button row drawn above the submenu panel, which uses 50.
            Row(
                modifier =
                    Modifier.zIndex(100f)
                        .shadow(
                            elevation = 64.dp,
                            shape = RoundedCornerShape(60.dp),
                            ambientColor = Color.Black.copy(alpha = 0.8f),
                            spotColor = Color.Black.copy(alpha = 0.4f),
                        )
                        .clip(RoundedCornerShape(60.dp))
                        .onSizeChanged { size -> settingsBarSize.value = size }
                        .background(
                            RdpaThemeUtils.resolveColorAttribute(
                                com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1))
                        .padding(11.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
              // Buttons appear in this order. Each one composes nothing when its view model
              // reports it invisible.
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  mediaPlayButtonViewModel)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  mediaPauseButtonViewModel)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  mediaStopButtonViewModel)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  mediaNextButtonViewModel)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  mediaPreviousButtonViewModel)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  mediaVolumeUpButtonViewModel)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  mediaVolumeDownButtonViewModel)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  controlCentreButtonViewModel)
              // The input-forward, keyboard and submenu buttons are disabled while reconnecting.
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  inputForwardButtonViewModel, isEnabled = !isReconnecting)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  virtualKeyboardButtonViewModel, isEnabled = !isReconnecting)
              // The tooltip shows while this button's own submenu is shown or while isOpen() is
              // false. The primary style marks its submenu as the one shown.
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  audioButtonViewModel,
                  isTooltipEnabled =
                      SettingsScreenState.AUDIO_FORWARDING == settingsScreen.value ||
                          !settingsScreen.value.isOpen(),
                  isEnabled = !isReconnecting,
                  usePrimaryStyle = SettingsScreenState.AUDIO_FORWARDING == settingsScreen.value)
              // Resolution is enabled only when there is more than one level to choose from, so a
              // single level leaves the button disabled.
              val availableDisplayResolutionLevels: List<ResolutionLevel> =
                  resolutionButtonViewModel.availableDisplayResolutionLevels
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  resolutionButtonViewModel,
                  isTooltipEnabled =
                      SettingsScreenState.DISPLAY_RESOLUTION == settingsScreen.value ||
                          !settingsScreen.value.isOpen(),
                  isEnabled = !isReconnecting && availableDisplayResolutionLevels.size > 1,
                  usePrimaryStyle = SettingsScreenState.DISPLAY_RESOLUTION == settingsScreen.value)
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  aspectRatioButtonViewModel,
                  isTooltipEnabled =
                      SettingsScreenState.DISPLAY_FORMAT == settingsScreen.value ||
                          !settingsScreen.value.isOpen(),
                  isEnabled = !isReconnecting,
                  usePrimaryStyle = SettingsScreenState.DISPLAY_FORMAT == settingsScreen.value)
              // Add-display is composed only when the connection view model allows it, and its
              // enabled state comes from its own flow.
              if (connectionStateViewModel.isAddDisplayEnabled()) {
                StreamingControlButton(
                    userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                    addDisplayButtonViewModel, isEnabled = isAddDisplayButtonEnabled)
              }
              // Thin vertical divider between disconnect and the other controls.
              Box(
                  Modifier.padding(horizontal = 12.dp)
                      .width(2.dp)
                      .height(32.dp)
                      .align(Alignment.CenterVertically)
                      .background(Color.Black.copy(alpha = 0.25f), RoundedCornerShape(2.dp)))
              StreamingControlButton(
                  userEducationViewModel, settingsScreen, sliderOffset, isDeviceConnected,
                  disconnectButtonViewModel)
            }

            // The submenu panel is composed only in submenu states.
            if (settingsScreen.value.isInSubMenus()) {
              Spacer(Modifier.height(12.dp))
              Column(
                  modifier =
                      Modifier.widthIn(min = 320.dp)
                          .zIndex(50f)
                          .shadow(
                              elevation = 64.dp,
                              shape = RoundedCornerShape(20.dp),
                              ambientColor = Color.Black.copy(alpha = 0.8f),
                              spotColor = Color.Black.copy(alpha = 0.4f),
                          )
                          .clip(RoundedCornerShape(20.dp))
                          .background(
                              RdpaThemeUtils.resolveColorAttribute(
                                  com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1))
                          .padding(11.dp)) {
                    // The when is exhaustive over SettingsScreenState. The three non-submenu
                    // states draw nothing.
                    when (settingsScreen.value) {
                      SettingsScreenState.HIDDEN,
                      SettingsScreenState.PEEKING,
                      SettingsScreenState.MAIN -> {}
                      // On a choice, a bar opened by gaze closes fully. Otherwise the state the
                      // submenu passes back is handed to showSettingsBar.
                      SettingsScreenState.DISPLAY_RESOLUTION ->
                          DisplayResolution(windowContext, resolutionButtonViewModel) {
                            if (openedByGaze.value) {
                              closeSettingsBar(
                                  isGazeSupported,
                                  inputForwardingStateViewModel,
                                  settingsScreen,
                                  openedByGaze,
                                  SettingsScreenState.HIDDEN)
                            } else {
                              showSettingsBar(
                                  isGazeSupported,
                                  gazeRemoteInputDismissed,
                                  isDetachedSettingsEnabled,
                                  gazeInAppControlsDismissed,
                                  settingsScreen,
                                  it)
                            }
                          }
                      // Same rule as for the resolution submenu.
                      SettingsScreenState.DISPLAY_FORMAT ->
                          DisplayFormat(aspectRatioButtonViewModel) {
                            if (openedByGaze.value) {
                              closeSettingsBar(
                                  isGazeSupported,
                                  inputForwardingStateViewModel,
                                  settingsScreen,
                                  openedByGaze,
                                  SettingsScreenState.HIDDEN)
                            } else {
                              showSettingsBar(
                                  isGazeSupported,
                                  gazeRemoteInputDismissed,
                                  isDetachedSettingsEnabled,
                                  gazeInAppControlsDismissed,
                                  settingsScreen,
                                  it)
                            }
                          }
                      // Audio has no selection callback. Its controls receive isReconnecting
                      // directly.
                      SettingsScreenState.AUDIO_FORWARDING ->
                          AudioForwarding(
                              audioToggleButtonViewModel, volumeSliderViewModel, isReconnecting)
                    }
                  }
            }

            // The non-gaze education dialogs sit inside the bar column below the bar.
            // inhibitInputForwarding marks them as inhibition zones, so hovering them counts as
            // being in a menu.
            if (isInAppControlsEducationEnabled && !isGazeSupported) {
              InAppControlsEducationDialog(
                  windowContext,
                  userEducationViewModel,
                  Modifier.inhibitInputForwarding(
                          inputInhibitionInteractionSource, shouldHideHzOsMousePointer)
                      .padding(top = 8.dp))
            }
            if (isInputForwardingEducationEnabled && !isGazeSupported) {
              InputForwardingEducationDialog(
                  windowContext,
                  userEducationViewModel,
                  Modifier.inhibitInputForwarding(
                          inputInhibitionInteractionSource, shouldHideHzOsMousePointer)
                      .padding(top = 8.dp))
            }
          }
    }

    // Gaze education step one: shown at the bottom of the layer while remote input is not
    // dismissed and the menu education is showing.
    if (isGazeSupported &&
        isInputForwardingEducationEnabled &&
        !gazeRemoteInputDismissed.value &&
        userEducationViewModel.isShowingMenuEducation()) {
      InputForwardingEducationDialogContent(
          {
            gazeRemoteInputDismissed.value = true
            userEducationViewModel.onUserEducationClose(EducationType.RemoteInput)
          },
          Modifier.inhibitInputForwarding(inputInhibitionInteractionSource, shouldHideHzOsMousePointer)
              .align(Alignment.BottomCenter)
              .padding(bottom = 24.dp),
          true,
          userEducationViewModel.getPrimaryTextInputForwardingEducation(true),
          userEducationViewModel.getSecondaryTextInputForwardingEducation(true))
    }

    // Step two appears only after step one has been dismissed.
    if (isGazeSupported &&
        isInAppControlsEducationEnabled &&
        gazeRemoteInputDismissed.value &&
        !gazeInAppControlsDismissed.value) {
      InAppControlsEducationDialogContent(
          {
            gazeInAppControlsDismissed.value = true
            userEducationViewModel.onUserEducationClose(EducationType.InAppControls)
          },
          Modifier.inhibitInputForwarding(inputInhibitionInteractionSource, shouldHideHzOsMousePointer)
              .align(Alignment.BottomCenter)
              .padding(bottom = 24.dp),
          true,
          userEducationViewModel.getPrimaryTextInAppControlsEducation(true),
          userEducationViewModel.getSecondaryTextInAppControlsEducation(true))
    }

    // Empty box that exists only to carry toolTipAnchor.
    Box(with(OCAnchor) { Modifier.align(Alignment.BottomCenter).anchor(toolTipAnchor) })

    // Shown only while the bar is not hidden and its slide has settled at 0, so not while peeking
    // (once measured) or during an animation.
    if (isBadNetworkQuality &&
        settingsScreen.value != SettingsScreenState.HIDDEN &&
        sliderOffset.value == 0f) {
      // HDMI connections get a toast whose body string is formatted with the hdmiLowSpeedUsbLink
      // gate value. Other connections get a tooltip on the bottom anchor.
      if (connectionStateViewModel.isConnectedToHDMI()) {
        Toast(
            stringResource(R.string.bad_network_quality_hdmi_title),
            Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp),
            TextUtils.getAnnotatedStringFromTags(
                stringResource(
                    R.string.bad_network_quality_hdmi_body, gateKeepers.hdmiLowSpeedUsbLink),
                true),
            OCIconModel.IconRes(R.drawable.icon_laptop_warning_24dp))
      } else {
        val header = stringResource(R.string.bad_network_quality_header)
        val title = stringResource(R.string.bad_network_quality_title)
        OCTooltip(
            header,
            toolTipAnchor,
            OCAnchorAlignment.Top,
            Modifier.inhibitInputForwarding(inputInhibitionInteractionSource, shouldHideHzOsMousePointer),
            title,
            OCTooltipHeader.HeaderIcon(
                OCIconModel.IconRes(R.drawable.icon_laptop_warning_24dp),
                stringResource(R.string.bad_network_quality_title)))
      }
    }
  }
}

/**
 * Logs the current interaction state, tells [viewModel] whether the user is in a menu and
 * updates whether the mouse cursor is hidden.
 */
internal fun onInteraction(
  viewModel: InputForwardingStateViewModel,
  isSettingsBarHovered: State<Boolean>,
  isPanelPressed: State<Boolean>,
  settingsScreenState: MutableState<SettingsScreenState>,
  isAnyInputInhibitionZoneHovered: State<Boolean>,
  isMouseCursorHidden: MutableState<Boolean>,
  source: String,
) {
  // The fields are tab-separated, and the leading spaces in some source labels line them up in
  // this log.
  BLog.d(
    "StreamingSettingsView",
    "$source: isSettingsBarHovered=${isSettingsBarHovered.value}\tisPanelPressed=${isPanelPressed.value}\tsettingsScreen=${settingsScreenState.value}\tisAnyInputInhibitionZoneHovered=${isAnyInputInhibitionZoneHovered.value}",
  )
  // Example: with the bar HIDDEN but an education dialog hovered, the user still counts as in a
  // menu.
  val isUserInMenu = settingsScreenState.value.isOpen() || isAnyInputInhibitionZoneHovered.value
  viewModel.updateUserInMenuState(isUserInMenu)
  // The pointer is never hidden while the user is in a menu. Outside a menu, the view model
  // decides.
  isMouseCursorHidden.value = !isUserInMenu && viewModel.shouldHideMouseCursor()
}

private fun getPointerIcon(isMouseCursorHidden: MutableState<Boolean>): PointerIcon {
  if (isMouseCursorHidden.value) {
    // TYPE_NULL is the Android pointer type that draws no pointer.
    return PointerIcon(android.view.PointerIcon.TYPE_NULL)
  }
  return PointerIcon.Default
}

/** Marks the area as hoverable so input is not forwarded while the pointer is over it. */
private fun Modifier.inhibitInputForwarding(
  interactionSource: MutableInteractionSource,
  isMouseCursorHidden: MutableState<Boolean>,
): Modifier =
  pointerHoverIcon(getPointerIcon(isMouseCursorHidden)).hoverable(interactionSource, true)

private fun trySetMorphCursorScale(
  spatialInputManager: SpatialInputManager,
  morphCursorScale: MutableState<Float>,
  scale: Float,
) {
  // Sends a scale only when it differs from the cached value. The cache is updated after the call,
  // so if the call throws, the old value stays and the next request retries.
  if (scale != morphCursorScale.value) {
    spatialInputManager.setMorphCursorScale(scale)
    morphCursorScale.value = scale
  }
}

/** Hides the white dot cursor while the mouse cursor is hidden, otherwise shows it. */
internal fun updateCursor(
  spatialInputManager: SpatialInputManager?,
  cursorVisibilityViewModel: CursorVisibilityViewModel,
  isMouseCursorHidden: MutableState<Boolean>,
  isCursorHidingAllowed: State<Boolean>,
  morphCursorScale: MutableState<Float>,
) {
  // Without the spatial input service there is nothing to update.
  if (spatialInputManager == null) return
  try {
    // Scale 0 requires all three conditions: the mouse pointer is hidden, the caller allows hiding
    // (the stream is connected at this file's call sites), and the white-dot setting permits it.
    // If any one fails, the scale is 1.
    if (
      isMouseCursorHidden.value &&
        isCursorHidingAllowed.value &&
        cursorVisibilityViewModel.shouldHideWhiteDot()
    ) {
      trySetMorphCursorScale(spatialInputManager, morphCursorScale, 0f)
    } else {
      trySetMorphCursorScale(spatialInputManager, morphCursorScale, 1f)
    }
  } catch (e: Throwable) {
    // A failure from the service is logged and not rethrown, so it does not propagate into the
    // calling effect.
    BLog.e("StreamingSettingsView", "Failed to set morph cursor scale", e)
  }
}

private fun onSettingClicked(viewModel: UserEducationViewModel) {
  // Any settings button click dismisses the in-app controls education.
  viewModel.onUserEducationClose(EducationType.InAppControls)
}

/**
 * Draws one bar button from its view model. At this file's call sites, menuAnimationProgressState
 * is the slide offset and isSettingsBarEnabled is device connectivity.
 */
@Composable
internal fun StreamingControlButton(
  viewModel: UserEducationViewModel,
  settingsScreenState: MutableState<SettingsScreenState>,
  menuAnimationProgressState: State<Float>,
  isSettingsBarEnabled: State<Boolean>,
  settingsBarControlViewModel: StreamingControlButtonViewModel,
  isTooltipEnabled: Boolean = !settingsScreenState.value.isOpen(),
  isEnabled: Boolean = true,
  usePrimaryStyle: Boolean = false,
) {
  val isControlVisible by settingsBarControlViewModel.isVisible.collectAsStateWithLifecycle()
  // An invisible control returns before collecting any other state and takes no space in the row.
  if (!isControlVisible) return

  val context = LocalContext.current

  val iconState = settingsBarControlViewModel.icon.collectAsStateWithLifecycle()

  val tooltipPrimaryText =
    settingsBarControlViewModel.tooltipPrimaryTextFlow.collectAsStateWithLifecycle()
  // A string override from the view model wins. Otherwise the primary resource id is resolved.
  val tooltipPrimaryTextLocal =
    settingsBarControlViewModel.tooltipPrimaryTextString.collectAsStateWithLifecycle().value
      ?: stringResource(tooltipPrimaryText.value)

  val tooltipSecondaryText =
    settingsBarControlViewModel.tooltipSecondaryTextFlow.collectAsStateWithLifecycle()
  // Secondary text is optional and stays null when there is neither an override nor a resource id.
  val tooltipSecondaryTextLocal =
    settingsBarControlViewModel.tooltipSecondaryTextString.collectAsStateWithLifecycle().value
      ?: tooltipSecondaryText.value?.let { stringResource(it) }

  // The button is enabled only when the slide has settled at 0, its own condition holds and a
  // device is connected, so it cannot be pressed while the bar is moving, or peeking or hidden
  // once measured.
  IconOnlyMenuItem(
    iconState.value,
    settingsBarControlViewModel.testTag?.let { Modifier.testTag(it) } ?: Modifier,
    tooltipPrimaryTextLocal,
    isTooltipEnabled,
    tooltipPrimaryTextLocal,
    tooltipSecondaryTextLocal,
    menuAnimationProgressState.value == 0f && isEnabled && isSettingsBarEnabled.value,
    usePrimaryStyle,
    settingsBarControlViewModel.style,
  ) {
    // The view model's click handler, if it has one, runs before the education is dismissed.
    settingsBarControlViewModel.onClick?.invoke(context)
    onSettingClicked(viewModel)
  }
}

/** Reduces the settings bar down to [targetState] if it is currently shown above it. */
internal fun closeSettingsBar(
  isEyeGazeEnabled: Boolean,
  viewModel: InputForwardingStateViewModel,
  settingsScreenState: MutableState<SettingsScreenState>,
  isAutoCloseBlockedState: MutableState<Boolean>,
  targetState: SettingsScreenState,
) {
  // Only lowers visibility: a target at or above the current level is ignored. For example, asking
  // for PEEKING while HIDDEN or already PEEKING does nothing, and no log line is written.
  if (settingsScreenState.value.visibilityLevel() <= targetState.visibilityLevel()) return

  BLog.d(
    "StreamingSettingsView",
    "Closing settings bar from ${settingsScreenState.value} to state=${targetState}",
  )

  // Hiding fully also ends a gaze-opened session. The auto-close block is cleared and, on gaze
  // devices, the view model's gaze-down flag is reset.
  if (targetState == SettingsScreenState.HIDDEN) {
    isAutoCloseBlockedState.value = false

    if (isEyeGazeEnabled) {
      viewModel.resetEyeGazeIsDown()
    }
  }

  // Writing the state triggers the settingsScreen effect, which reschedules the timer.
  settingsScreenState.value = targetState
}

/**
 * Reduces the settings bar by one level (open to PEEKING, PEEKING to HIDDEN) while it is not
 * hovered, not in a sub menu and auto close is not blocked.
 */
internal fun autoCloseSettingsBar(
  isSettingsBarHovered: State<Boolean>,
  settingsScreenState: MutableState<SettingsScreenState>,
  isAutoCloseBlockedState: MutableState<Boolean>,
  isEyeGazeEnabled: Boolean,
  viewModel: InputForwardingStateViewModel,
) {
  // All three conditions must hold at fire time. Otherwise the bar keeps its state and no new
  // timer is armed here.
  if (
    !isSettingsBarHovered.value &&
      !settingsScreenState.value.isInSubMenus() &&
      !isAutoCloseBlockedState.value
  ) {
    // An open bar is lowered to PEEKING, whose effect then arms the 5 s step. A PEEKING bar is
    // lowered to HIDDEN. HIDDEN is left alone.
    if (settingsScreenState.value.isOpen()) {
      closeSettingsBar(
        isEyeGazeEnabled,
        viewModel,
        settingsScreenState,
        isAutoCloseBlockedState,
        SettingsScreenState.PEEKING,
      )
    } else if (settingsScreenState.value == SettingsScreenState.PEEKING) {
      closeSettingsBar(
        isEyeGazeEnabled,
        viewModel,
        settingsScreenState,
        isAutoCloseBlockedState,
        SettingsScreenState.HIDDEN,
      )
    }
  }
}

/** Closes [toggleState] back to MAIN if it is open, otherwise opens it. */
internal fun toggleSubMenu(
  settingsScreenState: MutableState<SettingsScreenState>,
  isEyeGazeEnabled: Boolean,
  viewModel: InputForwardingStateViewModel,
  isAutoCloseBlockedState: MutableState<Boolean>,
  isEyeGazeDown: MutableState<Boolean>,
  isSettingsBarLocked: State<Boolean>,
  isSettingsBarPinned: MutableState<Boolean>,
  toggleState: SettingsScreenState,
) {
  // At this file's call sites, isAutoCloseBlockedState is openedByGaze, isEyeGazeDown is
  // gazeRemoteInputDismissed, isSettingsBarLocked is isDetachedSettingsEnabled and
  // isSettingsBarPinned is gazeInAppControlsDismissed. A repeated click on the submenu already
  // shown requests MAIN through closeSettingsBar, which applies only if that submenu ranks above
  // MAIN in visibility level.
  if (settingsScreenState.value == toggleState) {
    closeSettingsBar(
      isEyeGazeEnabled,
      viewModel,
      settingsScreenState,
      isAutoCloseBlockedState,
      SettingsScreenState.MAIN,
    )
    return
  }
  // Any other state, including a different submenu, is passed to showSettingsBar as the target.
  showSettingsBar(
    isEyeGazeEnabled,
    isEyeGazeDown,
    isSettingsBarLocked,
    isSettingsBarPinned,
    settingsScreenState,
    toggleState,
  )
}

/**
 * Sets the settings bar delay. A positive delay equal to the current one is bumped by one so
 * that the state still changes.
 */
private fun setSettingsBarDelay(settingsBarDelayState: MutableState<Long>, delayMs: Long) {
  // Example: with the timer at 2000, a request for 2000 writes 2001, so the keyed effect restarts
  // and waits 2001 ms from now. A request for 0 while already at 0 writes nothing, since no
  // countdown is running to restart.
  if (delayMs > 0L && settingsBarDelayState.value == delayMs) {
    settingsBarDelayState.value = delayMs + 1L
    return
  }
  settingsBarDelayState.value = delayMs
}
