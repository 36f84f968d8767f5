package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import android.util.Size

import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat

import kotlinx.coroutines.delay

/**
 * Resizes the panel for the given display format (switching to theater mode for ultra wide),
 * then applies the matching stream resolution to the streamed display.
 */
internal suspend fun changeDisplayFormat(displayFormat: DisplayFormat, model: StreamingControlsViewModel) {
  // Leave time for the loading screen to render first.
  delay(100L)
  // Switching to theater mode first lets the check below choose theater sizing for ultra wide.
  if (displayFormat == DisplayFormat.UltraWide && !model.windowContext.isInTheaterMode.value) {
    // Ensure we're in theater mode before setting wide size
    model.windowContext.openTheaterView()
  }

  // UltraWide is checked as well, so theater sizing is used even if the theater-mode value has not
  // updated after openTheaterView.
  if ((model.windowContext.isInTheaterMode.value ||
          displayFormat == DisplayFormat.UltraWide)) {
    // With counter scale off, the theater size is computed with a factor of 1.0.
    val angularScaleFactor =
        if (model.userSettings.isCounterScaleOn()) {
          model.gateKeepers.angularScaleFactor
        } else 1.0f
    model.windowContext.updateAppSize(
        Size(
            displayFormat.theaterModeWidth(angularScaleFactor),
            displayFormat.theaterModeHeight(angularScaleFactor)))
  } else {
    model.windowContext.updateAppSize(
        Size(displayFormat.panelWidth, displayFormat.panelHeight))
  }

  // The stream resolution is applied only after the panel has been resized.
  val streamResolution =
      displayFormat.getStreamResolution(
          model._selectedResolution.value, model.isConnectedToMac())
  model.rdssAPI.streamingService.setResolution(
      model.windowContext.streamingLayer.display.displayId,
      streamResolution.width,
      streamResolution.height)
}
