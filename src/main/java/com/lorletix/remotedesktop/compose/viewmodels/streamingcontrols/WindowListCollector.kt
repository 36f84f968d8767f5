package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import androidx.lifecycle.viewModelScope
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * Flow collector for the list of windows.
 * Listens for changes in both displays and loading status.
 */
// Responsible for listening for the list of windows and listening for changing of Displays(states) and loading status
internal class WindowListCollector(private val viewModel: StreamingControlsViewModel) : FlowCollector<List<WindowContext>> {
    /**
     * Each new list replaces all previous listeners, so only windows in the latest list can
     * trigger updateDisplays. An empty list leaves no active listeners.
     */
    override suspend fun emit(windows: List<WindowContext>) {
        // Cancel previous display listeners and start new ones
        viewModel.displayListenerJobs?.cancel()
        viewModel.displayListenerJobs =
            viewModel.viewModelScope.launch {
                // Any display change from any of the windows triggers one full updateDisplays; the
                // emitted value is ignored.
                windows.map { it.streamingLayer.displayStream }.merge().collect {
                    viewModel.updateDisplays()
                }
            }

        // Cancel previous loading listeners and start new ones
        viewModel.loadingListenerJobs?.cancel()
        viewModel.loadingListenerJobs =
            viewModel.viewModelScope.launch {
                // Loading changes use the same refresh as display changes, so displays also react
                // to loading state.
                windows.map { it.isLoading }.merge().collect {
                    viewModel.updateDisplays()
                }
            }

        // Update the list of windows
        viewModel.windows = windows
    }
}
