package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.IntSize
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Handles pointer enter/exit tracking near the settings bar. On enter, shows the settings bar. On
 * exit near the bar, marks the mouse as having exited near it.
 */
internal suspend fun AwaitPointerEventScope.trackSettingsBarPointer(
    windowContext: WindowContext,
    settingsBarSize: MutableState<IntSize>,
    mouseExitedNearSettingsBar: MutableState<Boolean>,
    supportsGazeInput: Boolean,
    gazeRemoteInputDismissed: MutableState<Boolean>,
    isDetachedSettingsEnabled: State<Boolean>,
    gazeInAppControlsDismissed: MutableState<Boolean>,
    settingsScreen: MutableState<SettingsScreenState>
) {
  // Runs until the pointer input coroutine is cancelled, handling each event in order.
  while (true) {
    val event = awaitPointerEvent()
    if (event.type == PointerEventType.Exit) {
      val isNearSettingsBar =
          event.changes.firstOrNull()?.position?.let { position ->
            // The bar is horizontally centered on the streaming layer
            val screenCenterX = windowContext.streamingLayer.resolution.width / 2
            // The margin on each side is 0.75 of the bar width, so the zone spans 1.5 bar widths.
            // A 400 px bar centred at 960 accepts x from 660 to 1260.
            val margin = settingsBarSize.value.width * 0.75 // triggers a bit more broadly to the sides
            val barHeight = settingsBarSize.value.height

            // Only the first change's position is tested. An exit with no changes counts as not
            // near.
            position.x >= (screenCenterX - margin) && 
            position.x <= (screenCenterX + margin) && 
            position.y < barHeight
          } ?: false

      // This loop only ever sets the flag to true and never clears it.
      if (isNearSettingsBar) {
        mouseExitedNearSettingsBar.value = true
      }
    } else if (event.type == PointerEventType.Enter) {
      showSettingsBar(
          supportsGazeInput,
          gazeRemoteInputDismissed,
          isDetachedSettingsEnabled,
          gazeInAppControlsDismissed,
          settingsScreen,
          SettingsScreenState.PEEKING)
    }
  }
}
