package com.lorletix.remotedesktop.compose.viewmodels.navigation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles navigation whenever a boolean flow emits.
 */
internal class HandleNavigationCollector(
    private val viewModel: NavigationViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The boolean is not read. True and false both re-run navigation.
        viewModel.handleNavigation()
    }
}
