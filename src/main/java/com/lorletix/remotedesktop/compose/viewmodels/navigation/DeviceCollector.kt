package com.lorletix.remotedesktop.compose.viewmodels.navigation

import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles navigation when the connected device changes.
 */
internal class DeviceCollector(
    private val viewModel: NavigationViewModel
) : FlowCollector<ConnectedDevice?> {
    override suspend fun emit(value: ConnectedDevice?) {
        // The value is not read. Every emission, null included, re-runs navigation.
        viewModel.handleNavigation()
    }
}
