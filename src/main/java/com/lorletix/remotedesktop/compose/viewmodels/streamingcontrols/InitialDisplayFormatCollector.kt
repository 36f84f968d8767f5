package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects display updates; once a valid display is available, restores the selected display
 * format from the panel size and cancels the initial display format job.
 */
internal class InitialDisplayFormatCollector(
    private val model: StreamingControlsViewModel) : FlowCollector<MrdsDisplay> {

  override suspend fun emit(display: MrdsDisplay) {
    // Invalid display ids are ignored and the job keeps collecting until a valid display arrives.
    if (!isValidDisplayId(display.displayId)) return
    // Restore selectedDisplayFormat from the panel size when not yet set.
    if (model.isDisplayFormatEnabled() && model.selectedDisplayFormat.value == null) {
      val panelSize = model.windowContext.layerPixelSizeFlow.value
      // A null result leaves selectedDisplayFormat unset; the job is still cancelled below.
      model.determineDisplayFormatFromPanelSize(panelSize)?.let { restoredFormat ->
        BLog.i(
            "StreamingControlsViewModel",
            "Initializing selectedDisplayFormat from restored panel size: " +
                "${panelSize.width}x${panelSize.height} -> ${restoredFormat.logName}, displayFormat: $restoredFormat")
        model._selectedDisplayFormat.tryEmit(restoredFormat)
      }
    }
    // This runs for every valid display, so collection stops after the first one whether or not a
    // format was restored.
    model.initialDisplayFormatJob?.cancel()
  }
}
