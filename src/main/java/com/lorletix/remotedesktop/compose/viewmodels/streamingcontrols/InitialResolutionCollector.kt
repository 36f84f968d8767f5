/*
 * For each valid display id, seeds the selected resolution level and then follows that display's
 * resolution updates, applying each one to the streaming layer. The seed comes from the server's
 * level for physical displays and from the stream's current resolution otherwise, and it is
 * skipped when no server URI is known. Each update resets the layer, swaps in the new display,
 * resizes the app in dp when connected to PlugPlay, and requests the new resolution. The request's
 * callback either falls back to the server's level or keeps the selection in sync.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import android.util.Size
import androidx.lifecycle.viewModelScope
import com.facebook.debug.log.BLog
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector that listens for resolution changes and applies them to the [WindowContext].
 */
internal class InitialResolutionCollector(
  private val viewModel: StreamingControlsViewModel,
) : FlowCollector<Long> {
  override suspend fun emit(value: Long) {
    if (!isValidDisplayId(value)) return

    // Initialize selected resolution from the server for physical displays, else from the stream.
    viewModel.connectionInteractor.connectedDevice.value?.server?.serverUri?.let { uri ->
      BLog.d("StreamingControlsViewModel", "Setting initial resolution")
      viewModel._selectedResolution.value =
        if (viewModel.windowContext.streamingLayer.displayStream.value.isPhysical) {
          viewModel.streamResolutionInteractor.getCurrentResolutionLevel(uri, value)
        } else {
          ResolutionLevel.fromStreamResolution(
            viewModel.windowContext.streamingLayer.displayStream.value.currentResolution,
          )
        }
    }

    // The emit stays suspended here while the update flow keeps emitting.
    viewModel.streamResolutionInteractor
      .listenForResolutionUpdates(value)
      .collect(
        object : FlowCollector<MrdsDisplay> {
          // Here value is the MrdsDisplay update, which shadows the outer display id.
          override suspend fun emit(value: MrdsDisplay) {
            BLog.d(
              "StreamingControlsViewModel",
              "Resolution changed to ${value.currentResolution.width}x${value.currentResolution.height}",
            )
            viewModel.windowContext.streamingLayer.reset()
            viewModel.windowContext.streamingLayer.display = value

            if (viewModel.isConnectedToPlugPlay()) {
              val density = AppContext.requireApplication().resources.displayMetrics.density
              // Pixels become dp by dividing by density and truncating: 2560x1440 at density 2.0
              // gives 1280x720, and 1921 px gives 960 dp.
              val dpSize =
                Size(
                  (value.currentResolution.width / density).toInt(),
                  (value.currentResolution.height / density).toInt(),
                )
              BLog.i(
                "StreamingControlsViewModel",
                "DP-in: resizing panel to ${dpSize.width}x${dpSize.height} (density=$density)",
              )
              viewModel.windowContext.updateAppSize(dpSize)
            }

            // On failure the callback re-requests the server's current level for the layer's
            // display id and returns, which skips the first-frame and sync steps below.
            viewModel.windowContext.streamingLayer.setResolution(
              value.currentResolution.width,
              value.currentResolution.height,
            ) { success ->
              if (!success) {
                // Fall back to the server's current resolution level.
                viewModel.connectionInteractor.connectedDevice.value?.server?.serverUri?.let { uri ->
                  viewModel.setDisplayResolution(
                    viewModel.windowContext.streamingLayer.display.displayId,
                    viewModel.streamResolutionInteractor.getCurrentResolutionLevel(
                      uri,
                      viewModel.windowContext.streamingLayer.display.displayId,
                    ),
                  )
                }
                return@setResolution
              }
              // Runs only after the first frame has rendered, and any earlier pending job is
              // cancelled before the new one is launched in viewModelScope.
              if (viewModel.firstFrameRendered) {
                viewModel.changeResolutionJob?.cancel()
                viewModel.changeResolutionJob =
                  viewModel.viewModelScope.launch { applyFirstFrameResolution(viewModel) }
              }

              // Keep the selected resolution in sync with the resolution applied on the server.
              if (viewModel.streamResolutionInteractor.reapplyResolutionOnChange) {
                // Two independent checks follow. With display format on and an MQRD server, the
                // server's level is re-applied; with display format off and no MrLink server, the
                // level is derived from the new stream resolution. Other combinations change
                // nothing.
                if (viewModel.isDisplayFormatEnabled() && viewModel.isConnectedToMQRDServer()) {
                  viewModel.connectionInteractor.connectedDevice.value?.server?.serverUri?.let { uri ->
                    viewModel.setDisplayResolution(
                      viewModel.windowContext.streamingLayer.display.displayId,
                      viewModel.streamResolutionInteractor.getCurrentResolutionLevel(
                        uri,
                        viewModel.windowContext.streamingLayer.display.displayId,
                      ),
                    )
                  }
                }
                if (!viewModel.isDisplayFormatEnabled() && !viewModel.isConnectedToMrLinkServer()) {
                  viewModel._selectedResolution.value =
                    ResolutionLevel.fromStreamResolution(value.currentResolution)
                }
              }
            }
            // Runs once setResolution has been called, which need not be after its callback has
            // run.
            viewModel.updateDisplays()
          }
        },
      )
  }
}
