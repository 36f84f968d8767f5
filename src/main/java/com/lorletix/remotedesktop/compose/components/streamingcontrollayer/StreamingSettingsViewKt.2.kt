package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControlButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.CursorVisibilityViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.InputForwardingStateViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.UserEducationViewModel
import com.lorletix.remotedesktop.usereducation.EducationType
import vros.spatial.input.SpatialInputManager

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
  BLog.d(
    "StreamingSettingsView",
    "$source: isSettingsBarHovered=${isSettingsBarHovered.value}\tisPanelPressed=${isPanelPressed.value}\tsettingsScreen=${settingsScreenState.value}\tisAnyInputInhibitionZoneHovered=${isAnyInputInhibitionZoneHovered.value}",
  )
  // The user counts as in a menu while the settings screen is open or any input inhibition zone is
  // hovered.
  val isUserInMenu = settingsScreenState.value.isOpen() || isAnyInputInhibitionZoneHovered.value
  viewModel.updateUserInMenuState(isUserInMenu)
  // The mouse cursor is never hidden while the user is in a menu, whatever the view model reports.
  isMouseCursorHidden.value = !isUserInMenu && viewModel.shouldHideMouseCursor()
}

private fun getPointerIcon(isMouseCursorHidden: MutableState<Boolean>): PointerIcon {
  if (isMouseCursorHidden.value) {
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
  // The manager is called only when the scale differs from the cached value, so repeated
  // interactions with the same result make no call.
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
  // Without a manager the cursor scale is left as it is.
  if (spatialInputManager == null) return
  // Any Throwable from the manager is logged and swallowed. The cached scale is written only after
  // setMorphCursorScale returns, so after a failure the next call retries.
  try {
    if (
      isMouseCursorHidden.value &&
        isCursorHidingAllowed.value &&
        cursorVisibilityViewModel.shouldHideWhiteDot()
    ) {
      // A scale of 0 needs all three conditions. Any one of them being false restores scale 1.
      trySetMorphCursorScale(spatialInputManager, morphCursorScale, 0f)
    } else {
      trySetMorphCursorScale(spatialInputManager, morphCursorScale, 1f)
    }
  } catch (e: Throwable) {
    BLog.e("StreamingSettingsView", "Failed to set morph cursor scale", e)
  }
}

private fun onSettingClicked(viewModel: UserEducationViewModel) {
  viewModel.onUserEducationClose(EducationType.InAppControls)
}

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
  // Returning here skips the remaining collectors and the menu item while the control is hidden.
  if (!isControlVisible) return

  val context = LocalContext.current

  val iconState = settingsBarControlViewModel.icon.collectAsStateWithLifecycle()

  val tooltipPrimaryText =
    settingsBarControlViewModel.tooltipPrimaryTextFlow.collectAsStateWithLifecycle()
  // A ready string from the view model takes precedence over the string resource.
  val tooltipPrimaryTextLocal =
    settingsBarControlViewModel.tooltipPrimaryTextString.collectAsStateWithLifecycle().value
      ?: stringResource(tooltipPrimaryText.value)

  val tooltipSecondaryText =
    settingsBarControlViewModel.tooltipSecondaryTextFlow.collectAsStateWithLifecycle()
  val tooltipSecondaryTextLocal =
    settingsBarControlViewModel.tooltipSecondaryTextString.collectAsStateWithLifecycle().value
      ?: tooltipSecondaryText.value?.let { stringResource(it) }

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
    // The user education is closed on every click, whether or not the control has an onClick.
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
  // Only lowers visibility. A target at the same or a higher level leaves the state unchanged.
  if (settingsScreenState.value.visibilityLevel() <= targetState.visibilityLevel()) return

  BLog.d(
    "StreamingSettingsView",
    "Closing settings bar from ${settingsScreenState.value} to state=${targetState}",
  )

  // Only a full hide clears the auto close block and resets eye gaze down. Stopping at PEEKING or
  // MAIN keeps both.
  if (targetState == SettingsScreenState.HIDDEN) {
    isAutoCloseBlockedState.value = false

    if (isEyeGazeEnabled) {
      viewModel.resetEyeGazeIsDown()
    }
  }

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
  if (
    !isSettingsBarHovered.value &&
      !settingsScreenState.value.isInSubMenus() &&
      !isAutoCloseBlockedState.value
  ) {
    // Each call lowers the bar by one level. An open bar needs a second call to go from PEEKING to
    // HIDDEN.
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
  // An open sub menu toggles back to MAIN rather than HIDDEN.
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
  // A stored value equal to a new positive delay is replaced by delay + 1 so the state value still
  // changes (500 stored, 500 requested gives 501). Zero or negative delays are stored as given, so
  // setting 0 twice leaves 0 with no change.
  if (delayMs > 0L && settingsBarDelayState.value == delayMs) {
    settingsBarDelayState.value = delayMs + 1L
    return
  }
  settingsBarDelayState.value = delayMs
}
