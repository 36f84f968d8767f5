/*
 * Shows a loading view with a discovery message while plug-n-play discovery runs, and re-runs
 * navigation once discovery ends. The caller-owned wasDiscovering reference records that discovery
 * started, so a false emission that never followed a true does nothing.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles navigation when plug-n-play discovery state changes.
 */
internal class DiscoveringCollector(
    private val wasDiscovering: Ref.BooleanRef,
    private val viewModel: NavigationViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            wasDiscovering.element = true
            viewModel.windowContext.setLoadingView(
                true,
                AppContext.requireApplication().resources.getString(
                    R.string.plug_n_play_discovering_devices,
                ),
            )
        } else if (wasDiscovering.element) {
            // Cleared before navigating so a repeated false emission does not navigate again.
            wasDiscovering.element = false
            viewModel.handleNavigation()
        }
    }
}
