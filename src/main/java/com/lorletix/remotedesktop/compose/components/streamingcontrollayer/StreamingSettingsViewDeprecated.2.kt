package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.facebook.debug.log.BLog
import com.facebook.kinject.Lazy
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext

import vros.spatial.input.SpatialInputManager

private fun gateKeepers(delegate: Lazy<GateKeepers>): GateKeepers {
  val gateKeepers by delegate
  return gateKeepers
}

private fun connectionInteractor(delegate: Lazy<ConnectionInteractor>): ConnectionInteractor {
  val connectionInteractor by delegate
  return connectionInteractor
}

private fun userSettingsStorage(delegate: Lazy<UserSettingsStorage>): UserSettingsStorage {
  val userSettingsStorage by delegate
  return userSettingsStorage
}

private fun isCursorHidden(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setCursorHidden(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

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

internal fun settingsScreen(state: MutableState<SettingsScreenState>): SettingsScreenState {
  return state.value
}

private fun isSettingsOpenedFromHotkey(state: MutableState<Boolean>): Boolean {
  return state.value
}

private fun setSettingsOpenedFromHotkey(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}

private fun isSettingsBarPinned(state: MutableState<Boolean>): Boolean {
  return state.value
}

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

private fun settingsBarShowDelayMs(state: MutableState<Long>): Long {
  return state.value
}

private fun setSettingsBarShowDelayMs(state: MutableState<Long>, delayMs: Long) {
  state.value = delayMs
}

internal fun onInteraction(
    model: StreamingControlsViewModel,
    settingsBarHoveredState: State<Boolean>,
    panelPressedState: State<Boolean>,
    settingsScreenState: MutableState<SettingsScreenState>,
    anyInputInhibitionZoneHoveredState: State<Boolean>,
    cursorHiddenState: MutableState<Boolean>,
    source: String,
) {
  // The source is only used to tag this log line.
  BLog.d(
      "StreamingSettingsViewDeprecated",
      "$source: isSettingsBarHovered=${isSettingsBarHovered(settingsBarHoveredState)}" +
          "\tisPanelPressed=${isPanelPressed(panelPressedState)}" +
          "\tsettingsScreen=${settingsScreen(settingsScreenState)}" +
          "\tisAnyInputInhibitionZoneHovered=" +
          "${isAnyInputInhibitionZoneHovered(anyInputInhibitionZoneHoveredState)}")
  // The user counts as in the menu while it is open or an inhibition zone is hovered
  val isUserInMenu =
      settingsScreen(settingsScreenState).isOpen() ||
          isAnyInputInhibitionZoneHovered(anyInputInhibitionZoneHoveredState)
  model.updateUserInMenuState(isUserInMenu)
  // The mouse cursor is always shown while the user is in the menu; outside it the model decides.
  setCursorHidden(cursorHiddenState, !isUserInMenu && model.shouldHideMouseCursor())
}

private fun getPointerIcon(cursorHiddenState: MutableState<Boolean>): PointerIcon {
  if (isCursorHidden(cursorHiddenState)) {
    return PointerIcon(0)
  }
  return PointerIcon.Default
}

private fun Modifier.inhibitInputForwarding(
    interactionSource: MutableInteractionSource,
    cursorHiddenState: MutableState<Boolean>,
): Modifier {
  // The icon is read once, when the modifier is built, so a change in the hidden state takes
  // effect only when this modifier is rebuilt.
  return pointerHoverIcon(getPointerIcon(cursorHiddenState))
      .hoverable(interactionSource, enabled = true)
}

private fun trySetMorphCursorScale(
    spatialInputManager: SpatialInputManager,
    morphCursorScaleState: MutableState<Float>,
    scale: Float,
) {
  // The manager is only called when the scale differs from the last one stored.
  if (scale != morphCursorScale(morphCursorScaleState)) {
    spatialInputManager.setMorphCursorScale(scale)
    // The scale is stored only after the manager call returns, so a call that throws leaves the
    // old value and the next update tries again.
    setMorphCursorScale(morphCursorScaleState, scale)
  }
}

internal fun updateCursor(
    spatialInputManager: SpatialInputManager?,
    model: StreamingControlsViewModel,
    cursorHiddenState: MutableState<Boolean>,
    whiteDotVisibleState: State<Boolean>,
    morphCursorScaleState: MutableState<Float>,
) {
  // Without a manager nothing happens, and the stored scale is left untouched.
  if (spatialInputManager == null) {
    return
  }
  // Any Throwable from the manager is logged and swallowed, leaving the cursor scale as it was.
  try {
    // The morph cursor is shrunk to zero only when the mouse cursor is hidden, the white dot is
    // visible and the model agrees; every other case restores scale 1.
    if (isCursorHidden(cursorHiddenState) &&
        isWhiteDotVisible(whiteDotVisibleState) &&
        model.shouldHideWhiteDot()) {
      trySetMorphCursorScale(spatialInputManager, morphCursorScaleState, 0f)
      return
    }
    trySetMorphCursorScale(spatialInputManager, morphCursorScaleState, 1f)
  } catch (e: Throwable) {
    BLog.e("StreamingSettingsViewDeprecated", "Failed to set morph cursor scale", e)
  }
}

private fun onSettingClicked(model: StreamingControlsViewModel) {
  model.onUserEducationClose(EducationType.InAppControls)
}

@Composable
internal fun SettingsBarItem(
    model: StreamingControlsViewModel,
    settingsBarOffsetState: State<Float>,
    icon: OCIconModel,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    selected: Boolean = false,
    tooltip: String? = null,
    testTag: String? = null,
    enabled: Boolean = true,
    highlighted: Boolean = false,
    style: OCButtonStyle = OCButtonStyle.Secondary,
    onClick: () -> Unit,
) {
  // Items only accept clicks once the settings bar has settled
  val isEnabled = settingsBarOffset(settingsBarOffsetState) == 0f && enabled
  IconOnlyMenuItem(
      icon,
      modifier,
      contentDescription,
      selected,
      tooltip,
      testTag,
      isEnabled,
      highlighted,
      style,
      remember(onClick, model) {
        {
          // The item's own action runs first, then every item click also closes the in-app
          // controls education.
          onClick()
          onSettingClicked(model)
        }
      },
  )
}

internal fun showSettingsBar(
    isEyeGazeEnabled: Boolean,
    eyeGazeIsDownState: MutableState<Boolean>,
    settingsBarSuppressedState: State<Boolean>,
    eyeGazeTriggerEnabledState: MutableState<Boolean>,
    settingsScreenState: MutableState<SettingsScreenState>,
    target: SettingsScreenState,
) {
  // Suppression wins over every target, submenus included.
  if (isSettingsBarSuppressed(settingsBarSuppressedState)) {
    return
  }
  // With eye gaze, the bar only opens on gaze unless a submenu is requested
  if (isEyeGazeEnabled &&
      (!eyeGazeIsDownState.value || !isEyeGazeTriggerEnabled(eyeGazeTriggerEnabledState)) &&
      !target.isInSubMenus()) {
    return
  }
  // This only raises visibility or re-sets the same level; lowering goes through closeSettingsBar.
  if (settingsScreen(settingsScreenState).visibilityLevel() <= target.visibilityLevel()) {
    BLog.d(
        "StreamingSettingsViewDeprecated",
        "Showing settings bar from ${settingsScreen(settingsScreenState)} to state=$target")
    setSettingsScreen(settingsScreenState, target)
  }
}

internal fun closeSettingsBar(
    isEyeGazeEnabled: Boolean,
    model: StreamingControlsViewModel,
    settingsScreenState: MutableState<SettingsScreenState>,
    settingsBarPinnedState: MutableState<Boolean>,
    target: SettingsScreenState,
) {
  // The check is strict, so closing never raises visibility and an equal level does nothing.
  if (settingsScreen(settingsScreenState).visibilityLevel() > target.visibilityLevel()) {
    BLog.d(
        "StreamingSettingsViewDeprecated",
        "Closing settings bar from ${settingsScreen(settingsScreenState)} to state=$target")
    // Only a full hide clears the pin and, with eye gaze, resets the gaze-down flag; stepping down
    // to PEEKING or MAIN keeps both.
    if (target == SettingsScreenState.HIDDEN) {
      setSettingsBarPinned(settingsBarPinnedState, false)
      if (isEyeGazeEnabled) {
        model.resetEyeGazeIsDown()
      }
    }
    setSettingsScreen(settingsScreenState, target)
  }
}

internal fun autoCloseSettingsBar(
    settingsBarHoveredState: State<Boolean>,
    settingsScreenState: MutableState<SettingsScreenState>,
    settingsBarPinnedState: MutableState<Boolean>,
    isEyeGazeEnabled: Boolean,
    model: StreamingControlsViewModel,
) {
  // Hovering, an open submenu or a pinned bar keeps the bar as it is.
  if (!isSettingsBarHovered(settingsBarHoveredState) &&
      !settingsScreen(settingsScreenState).isInSubMenus() &&
      !isSettingsBarPinned(settingsBarPinnedState)) {
    // Each call steps down one level, so an open bar needs two calls to reach HIDDEN: first to
    // PEEKING, then to HIDDEN.
    if (settingsScreen(settingsScreenState).isOpen()) {
      closeSettingsBar(
          isEyeGazeEnabled,
          model,
          settingsScreenState,
          settingsBarPinnedState,
          SettingsScreenState.PEEKING)
      return
    }
    if (settingsScreen(settingsScreenState) == SettingsScreenState.PEEKING) {
      closeSettingsBar(
          isEyeGazeEnabled,
          model,
          settingsScreenState,
          settingsBarPinnedState,
          SettingsScreenState.HIDDEN)
    }
  }
}

internal fun toggleSubMenu(
    settingsScreenState: MutableState<SettingsScreenState>,
    isEyeGazeEnabled: Boolean,
    model: StreamingControlsViewModel,
    settingsBarPinnedState: MutableState<Boolean>,
    eyeGazeIsDownState: MutableState<Boolean>,
    settingsBarSuppressedState: State<Boolean>,
    eyeGazeTriggerEnabledState: MutableState<Boolean>,
    subMenu: SettingsScreenState,
) {
  // Choosing the submenu that is already open returns to MAIN instead of closing the bar.
  if (settingsScreen(settingsScreenState) == subMenu) {
    closeSettingsBar(
        isEyeGazeEnabled, model, settingsScreenState, settingsBarPinnedState, SettingsScreenState.MAIN)
    return
  }
  // Submenu targets skip the eye-gaze check but still obey suppression and the visibility rule.
  showSettingsBar(
      isEyeGazeEnabled,
      eyeGazeIsDownState,
      settingsBarSuppressedState,
      eyeGazeTriggerEnabledState,
      settingsScreenState,
      subMenu)
}

private fun setSettingsBarDelay(delayState: MutableState<Long>, delayMs: Long) {
  // A repeated positive delay is nudged by one so the state still changes
  if (delayMs > 0L && settingsBarShowDelayMs(delayState) == delayMs) {
    setSettingsBarShowDelayMs(delayState, delayMs + 1L)
    return
  }
  // Zero or negative delays and new values are stored as given, so repeating a zero delay leaves
  // the state unchanged.
  setSettingsBarShowDelayMs(delayState, delayMs)
}

@Composable
internal fun DisplayResolutionDeprecated(
    windowContext: WindowContext,
    viewModel: StreamingControlsViewModel,
    updateScreen: (SettingsScreenState) -> Unit,
) {
  val currentDisplayState =
      windowContext.streamingLayer.displayStream.collectAsStateWithLifecycle()
  val display by
      viewModel
          .getDisplayById(currentDisplay(currentDisplayState).displayId)
          .collectAsStateWithLifecycle()
  val resolutions = viewModel.availableDisplayResolutionLevels

  LazyRow(Modifier) {
    // One item per available resolution level, each given the same display and updateScreen
    // callback.
    items(resolutions) { resolution ->
      DisplayResolutionItem(resolution, viewModel, display, updateScreen)
    }
  }
}
