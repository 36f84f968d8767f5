package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the streaming status.
 * Listens for changes in streaming status and updates the state.
 */
// Responsible for listening for changes in streaming status and updating the state
internal class StreamingStatusCollector(private val viewModel: StreamingControlsViewModel) : FlowCollector<ServerEvent> {
    override suspend fun emit(value: ServerEvent) {
        // Statuses other than these three leave the state untouched.
        when (value.status) {
            StreamingStatus.RECONNECTING -> viewModel._isReconnecting.value = true
            // The flags are set before updateDisplays, so the refresh sees firstFrameRendered as
            // true.
            StreamingStatus.FIRST_FRAME_RENDERED -> {
                viewModel._isReconnecting.value = false
                viewModel._isStreamConnected.value = true
                viewModel.firstFrameRendered = true
                viewModel.updateDisplays()
            }
            // Closing clears both flags but leaves firstFrameRendered set.
            StreamingStatus.STREAM_CLOSED -> {
                viewModel._isReconnecting.value = false
                viewModel._isStreamConnected.value = false
            }
            else -> Unit
        }
    }
}
