/*
 * Forwards each PC keyboard event unchanged to the view model's input forwarding interactor, with
 * one call per event.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent

import kotlinx.coroutines.flow.FlowCollector

internal class PCKeyboardEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<PCKeyboardEvent> {
    override suspend fun emit(event: PCKeyboardEvent) {
        viewModel.inputForwardingInteractor.sendKeyboardEvent(event)
    }
}
