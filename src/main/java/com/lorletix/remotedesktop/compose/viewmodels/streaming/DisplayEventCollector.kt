/*
 * Keeps the streaming layer's display in step with the flow, replacing it with each emitted
 * display.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.display.MrdsDisplay

import kotlinx.coroutines.flow.FlowCollector

internal class DisplayEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<MrdsDisplay> {
    override suspend fun emit(display: MrdsDisplay) {
        viewModel.streamingLayer.display = display
    }
}
