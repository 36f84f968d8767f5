package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import android.util.Size

/**
 * Scale to fit action for the window.
 * Scales the window to fit the given size.
 */
private class ScaleToFitAction(private val viewModel: StreamingControlsViewModel) {
    suspend operator fun invoke(size: Size) {
        // The viewModel's windowContext is read at call time, and width and height pass through
        // unchanged.
        viewModel.windowContext.streamingLayer.scaleToFit(size.width, size.height)
    }
}
