/*
 * Maps server streaming statuses onto the view model's reconnecting flag, the input challenge flag
 * and virtual keyboard visibility. Statuses not listed here change nothing.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor

import kotlinx.coroutines.flow.FlowCollector

internal class ServerEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<ServerEvent> {
    override suspend fun emit(event: ServerEvent) {
        when (event.status) {
            StreamingStatus.RECONNECTING -> {
                viewModel._isReconnecting.value = true
                // The flag is cleared while reconnecting, and only a later FIRST_FRAME_RENDERED
                // event sets it true again.
                viewModel.inputForwardingInteractor.hasPassedChallenge = false
            }
            StreamingStatus.RECONNECTED -> viewModel._isReconnecting.value = false
            StreamingStatus.FIRST_FRAME_RENDERED -> viewModel.inputForwardingInteractor.hasPassedChallenge = true
            // When the stream closes, the challenge flag resets and the virtual keyboard is
            // hidden.
            StreamingStatus.STREAM_CLOSED -> {
                viewModel.inputForwardingInteractor.hasPassedChallenge = false
                VirtualKeyboardInteractor.setVirtualKeyboardVisibility(false)
            }
            else -> {}
        }
    }
}
