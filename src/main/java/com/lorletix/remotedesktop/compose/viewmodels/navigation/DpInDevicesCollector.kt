/*
 * Reacts to changes in the DP-in device list. A non-empty list dismisses the loading view and
 * re-runs navigation unless streaming is paused. An empty list closes the window when the current
 * connection is to a pluggable device. Streaming status and the connected device are read from the
 * connection interactor at the moment of each emission.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles navigation when the list of DP-in devices changes.
 */
internal class DpInDevicesCollector(
    private val viewModel: NavigationViewModel,
) : FlowCollector<List<MrdsRemoteComputer>> {
    override suspend fun emit(value: List<MrdsRemoteComputer>) {
        if (value.isNotEmpty()) {
            if (
                viewModel.connectionInteractor.streamingStatus.value ==
                    StreamingStatus.STREAMING_PAUSED
            ) {
                BLog.i(
                    "NavigationViewModel",
                    "DP-in devices available but streaming is paused, " +
                        "keeping loading view",
                )
                // Returning early keeps the paused-signal loading view on screen instead of
                // navigating away.
                return
            }
            viewModel.windowContext.setLoadingView(false)
            viewModel.handleNavigation()
        } else {
            val connectedDevice =
                viewModel.connectionInteractor.connectedDevice.value
            if (
                connectedDevice?.server?.serverType?.isPluggableDevice() == true
            ) {
                BLog.i(
                    "NavigationViewModel",
                    "DP-in device disconnected while streaming, " +
                        "closing panel",
                )
                viewModel.windowContext.quit()
            }
        }
    }
}
