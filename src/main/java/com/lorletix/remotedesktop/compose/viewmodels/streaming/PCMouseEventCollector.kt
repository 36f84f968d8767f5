/*
 * Forwards each PC mouse event unchanged to the view model's input forwarding interactor, with one
 * call per event.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent

import kotlinx.coroutines.flow.FlowCollector

internal class PCMouseEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<PCMouseEvent> {
    override suspend fun emit(event: PCMouseEvent) {
        viewModel.inputForwardingInteractor.sendMouseEvent(event)
    }
}
