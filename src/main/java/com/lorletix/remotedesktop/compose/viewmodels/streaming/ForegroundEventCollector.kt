/*
 * Pauses streaming of the current display when the app leaves the foreground and resumes it when
 * the app returns.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import kotlinx.coroutines.flow.FlowCollector

internal class ForegroundEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(isForeground: Boolean) {
        // The ID is read on each event, so it follows whatever display the layer holds at that
        // moment.
        val displayId = viewModel.streamingLayer.display.displayId
        if (isForeground) {
            viewModel.displayInteractor.resumeDisplayStreaming(displayId)
        } else {
            viewModel.displayInteractor.pauseDisplayStreaming(displayId)
        }
    }
}
