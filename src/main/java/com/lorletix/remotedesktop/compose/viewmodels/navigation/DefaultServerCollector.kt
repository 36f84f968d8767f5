package com.lorletix.remotedesktop.compose.viewmodels.navigation

import android.util.Log
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles navigation when the default server setting is
 * received.
 */
internal class DefaultServerCollector(
    private val viewModel: NavigationViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // An empty default server returns at once and leaves firstTimeStreaming untouched.
        if (!(value.length > 0)) {
            return
        }
        // Waiting to see if after 1.5s we're still not in discovery state
        delay(1500)
        // After the wait, the loading view is cleared only if this is still the first streaming
        // attempt, there is no active connection, and discovery has not started.
        if (
            viewModel.firstTimeStreaming &&
                !viewModel.connectionInteractor.hasActiveConnection() &&
                !viewModel.plugnPlayInteractor.isDiscovering.value
        ) {
            RemoteDesktopTelemetry.event(
                    "default_server_not_available_to_connect"
                )
                .log("NavigationViewModel", Log.INFO)
            viewModel.windowContext.setLoadingView(false)
        }
        // This is cleared on every path, so later default-server values never clear the loading
        // view again.
        viewModel.firstTimeStreaming = false
    }
}
