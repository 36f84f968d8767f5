/*
 * Wraps the state a Compose effect captured so that, when the effect is disposed, updateCursor
 * runs once more with the same input manager, view model and state holders.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.CursorVisibilityViewModel

import vros.spatial.input.SpatialInputManager

class CursorDisposable(
    private val spatialInputManager: SpatialInputManager,
    private val cursorVisibilityViewModel: CursorVisibilityViewModel,
    private val shouldHideHzOsMousePointerDelegate: MutableState<Boolean>,
    private val isStreamConnectedDelegate: State<Boolean>,
    private val morphCursorScaleDelegate: MutableState<Float>
) : DisposableEffectResult {
  /**
   * The holders are passed rather than copied values, so updateCursor sees whatever they contain
   * at dispose time.
   */
  override fun dispose() {
    updateCursor(
        spatialInputManager,
        cursorVisibilityViewModel,
        shouldHideHzOsMousePointerDelegate,
        isStreamConnectedDelegate,
        morphCursorScaleDelegate)
  }
}
