/*
 * Carries the input manager, the view model and the cursor-related states from the composable into
 * an effect result, and passes them unchanged to updateCursor when the effect is torn down.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import vros.spatial.input.SpatialInputManager

/**
 * [DisposableEffectResult] returned by the `DisposableEffect` in [StreamingSettingsViewDeprecated].
 * Calls [updateCursor] when the composable leaves the composition.
 */
class UpdateCursorOnDispose(
    private val spatialInputManager: SpatialInputManager,
    private val viewModel: StreamingControlsViewModel,
    private val shouldHideHzOsMousePointer: MutableState<Boolean>,
    private val isStreamConnected: State<Boolean>,
    private val morphCursorScale: MutableState<Float>,
) : DisposableEffectResult {
  /**
   * Compose runs this when the effect leaves composition or restarts because its keys changed;
   * updateCursor then reads the states' values at that moment.
   */
  override fun dispose() {
    updateCursor(
        spatialInputManager,
        viewModel,
        shouldHideHzOsMousePointer,
        isStreamConnected,
        morphCursorScale,
    )
  }
}
