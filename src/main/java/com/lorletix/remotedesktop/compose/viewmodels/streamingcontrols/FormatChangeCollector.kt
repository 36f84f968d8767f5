/*
 * Reacts to each theater-mode flag by adjusting the view model's display format, app size and open
 * panels, and ignores every emission while display format controls are off. The branch taken
 * depends on the flag together with whether UltraWide is the selected format, so both the flag and
 * the view model's selection state drive each step.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import android.util.Size
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles changes to the [DisplayFormat].
 */
internal class FormatChangeCollector(
  private val viewModel: StreamingControlsViewModel,
) : FlowCollector<Boolean> {
  override suspend fun emit(isInTheaterMode: Boolean) {
    if (!viewModel.isDisplayFormatEnabled()) return

    when {
      // Exiting theater mode while a physical format is stored — go back to it.
      !isInTheaterMode && viewModel.selectedDisplayFormat.value == DisplayFormat.UltraWide -> {
        // Logs every cached format, then picks the newest one that is not UltraWide. An empty
        // cache, or one holding only UltraWide, yields DisplayFormat.DEFAULT.
        val physicalFormat =
          viewModel._selectedDisplayFormat.replayCache
            .onEach { format -> BLog.i("StreamingControlsViewModel", "Display format: $format") }
            .lastOrNull { it != DisplayFormat.UltraWide }
            ?: DisplayFormat.DEFAULT
        viewModel.setDisplayFormat(physicalFormat)
        viewModel.restoreClosedDisplays(physicalFormat)
      }
      // Entering theater mode from a physical format — resize to theater dimensions.
      isInTheaterMode && viewModel.selectedDisplayFormat.value != DisplayFormat.UltraWide -> {
        val selectedDisplayFormat = viewModel.selectedDisplayFormat.value
        if (selectedDisplayFormat != null) {
          // Both theater dimensions get the angular scale factor when the counter-scale setting is
          // on, and 1F otherwise.
          viewModel.windowContext.updateAppSize(
            Size(
              selectedDisplayFormat.theaterModeWidth(
                if (viewModel.userSettings.isCounterScaleOn()) {
                  viewModel.gateKeepers.angularScaleFactor
                } else {
                  1F
                },
              ),
              selectedDisplayFormat.theaterModeHeight(
                if (viewModel.userSettings.isCounterScaleOn()) {
                  viewModel.gateKeepers.angularScaleFactor
                } else {
                  1F
                },
              ),
            ),
          )
        }
        viewModel.restoreDisplaysJob?.cancel()
        DisplayRestoreHelper.closeOtherPanels(
          viewModel.windowContext,
          viewModel.multiWindowManager,
          viewModel.closedPanels,
          viewModel.restoreDisplaysJob,
        )
      }
      // Reached only with theater mode on and UltraWide already selected, so the app size is left
      // as it is.
      isInTheaterMode -> {
        viewModel.restoreDisplaysJob?.cancel()
        DisplayRestoreHelper.closeOtherPanels(
          viewModel.windowContext,
          viewModel.multiWindowManager,
          viewModel.closedPanels,
          viewModel.restoreDisplaysJob,
        )
      }
      else -> {
        // Reached with theater mode off and any selection other than UltraWide, including null, in
        // which case only the restore runs.
        viewModel.selectedDisplayFormat.value?.let { selectedDisplayFormat ->
          viewModel.windowContext.updateAppSize(
            Size(selectedDisplayFormat.panelWidth, selectedDisplayFormat.panelHeight),
          )
        }
        viewModel.restoreClosedDisplays()
      }
    }
  }
}
