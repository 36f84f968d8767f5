/*
 * Watches raw pointer events on the streaming surface. An Exit near the top-centre settings bar
 * sets mouseExitedNearSettingsBar, and an Enter asks showSettingsBar for the PEEKING state. Other
 * event types are ignored. The loop never returns on its own and ends only when the surrounding
 * pointer-input coroutine is cancelled.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.IntSize

import com.lorletix.remotedesktop.windowcontext.WindowContext

suspend fun AwaitPointerEventScope.trackSettingsBarPointer(
    windowContext: WindowContext,
    settingsBarSize: MutableState<IntSize>,
    mouseExitedNearSettingsBar: MutableState<Boolean>,
    supportsGazeInput: Boolean,
    gazeRemoteInputDismissed: MutableState<Boolean>,
    isDetachedSettingsEnabled: State<Boolean>,
    gazeInAppControlsDismissed: MutableState<Boolean>,
    settingsScreen: MutableState<SettingsScreenState>
) {
  while (true) {
    val event = awaitPointerEvent()
    if (event.type == PointerEventType.Exit) {
      // Only the first change's position is used, and an Exit event with no changes is skipped.
      event.changes.firstOrNull()?.position?.let { position ->
        val streamWidth = windowContext.getStreamingLayer().getResolution().width
        val centerX = streamWidth / 2
        // Example: a stream 1920 wide gives centerX 960, and a bar 400 wide gives 300.0, so an
        // exit counts when x is between 660 and 1260 and y is less than the bar's height.
        val barWidth = settingsBarSize.value.width * 0.75
        // Pointer left the stream around the horizontally centred settings bar.
        val inXRange =
            position.x >= centerX - barWidth &&
                position.x <= centerX + barWidth &&
                position.y < settingsBarSize.value.height
        // This loop only ever sets the flag to true and never clears it.
        if (inXRange) {
          mouseExitedNearSettingsBar.value = true
        }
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
