/*
 * Forwards each PC trackpad event unchanged to the view model's input forwarding interactor, with
 * one call per event.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent

import kotlinx.coroutines.flow.FlowCollector

internal class PCTrackpadEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<PCTrackpadEvent> {
    override suspend fun emit(event: PCTrackpadEvent) {
        viewModel.inputForwardingInteractor.sendTrackpadEvent(event)
    }
}
