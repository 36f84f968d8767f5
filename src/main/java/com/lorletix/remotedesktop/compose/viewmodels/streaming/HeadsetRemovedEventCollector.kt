/*
 * Stops or restarts user-activity tracking as the headset is removed or put back on.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import kotlinx.coroutines.flow.FlowCollector

internal class HeadsetRemovedEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(isHeadsetRemoved: Boolean) {
        // Removal cancels the running activity job if there is one, and a false value
        // resubscribes.
        if (isHeadsetRemoved) {
            viewModel.userActivityJob?.cancel()
            return
        }
        viewModel.subscribeToUserActivityEvent()
    }
}
