package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import kotlinx.coroutines.delay

/**
 * Delayed loading reset.
 * Sets the loading view to false after a 1 second delay.
 */
private class DelayedLoadingReset(private val viewModel: StreamingControlsViewModel) {
    suspend operator fun invoke() {
        // The delay is 1000 ms. If the coroutine is cancelled during it, the loading view is not
        // reset.
        delay(1000)
        viewModel.windowContext.setLoadingView(false)
    }
}
