/*
 * Closes the stream with a doff idle timeout reason on every emitted value, true or false alike.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import kotlinx.coroutines.flow.FlowCollector

internal class HeadsetIdleEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.closeStream("Doff Idle Timeout")
    }
}
