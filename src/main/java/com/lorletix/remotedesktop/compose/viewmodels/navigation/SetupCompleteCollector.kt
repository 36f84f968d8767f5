/*
 * Reacts to setup results from the completing-setup repository. After a successful pairing it
 * resets launch options, shows a connecting view, waits for the paired computer to report
 * readiness, and then forces a direct connection without discovery before opening the streaming
 * screen. A setup start only re-runs navigation. mrlinkPostPairingFirstStreaming is set at the
 * start of the pairing sequence and cleared just before the streaming screen opens.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

import com.facebook.debug.log.BLog
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingSuccess
import com.lorletix.remotedesktop.interfaces.completingsetup.SetupCompleteInfo
import com.lorletix.remotedesktop.interfaces.completingsetup.SetupStarted
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles navigation when setup completes.
 */
internal class SetupCompleteCollector(private val viewModel: NavigationViewModel) : FlowCollector<SetupCompleteInfo>  {
    override suspend fun emit(value: SetupCompleteInfo) {
        BLog.d(
            "NavigationViewModel",
            "received completed=${value.result} from completingSetupRepository",
        )

        when (value.result) {
            is ComputerPairingSuccess -> {
                viewModel.windowContext.resetLaunchOptions()
                viewModel.mrlinkPostPairingFirstStreaming = true
                viewModel.deviceInteractor.updateNetworkState()
                val pairedComputer =
                    value.pairedComputer
                        ?: run {
                            viewModel.navigateToStreamingScreen()
                            return
                        }
                BLog.i("NavigationViewModel", "pairing to computer")
                viewModel.windowContext.setLoadingView(
                    true,
                    AppContext.requireApplication().resources.getString(
                        R.string.loading_message_connecting,
                        pairedComputer.displayName,
                    ),
                )

                BLog.i(
                    "NavigationViewModel",
                    "waiting for available status after pairing success",
                )
                // The pairing events logged before and after the readiness wait bracket it, so its
                // duration can be seen in telemetry.
                PairingEvent(
                    PairingEvent.Event
                        .pairing_waiting_for_available_status
                ).log()
                // Suspends this collector for up to 30,000 ms (30 s) while waiting for the paired
                // computer to become ready; the connection below is attempted once this call
                // returns.
                viewModel.deviceInteractor
                    .waitForDeviceReadinessForStream(
                        pairedComputer.computerId,
                        30_000,
                    )

                PairingEvent(
                    PairingEvent.Event
                        .pairing_waiting_for_available_status_completed
                ).log()

                // Builds a computer record from the pairing result, using its computer id for both
                // of the first two fields and marking it AVAILABLE, so the connection does not
                // depend on the discovered list.
                viewModel.connectionInteractor
                    .forceDirectConnectToServerWithoutDiscovery(
                        MrdsRemoteComputer(
                            pairedComputer.computerId,
                            pairedComputer.computerId,
                            pairedComputer.displayName,
                            "win 11",
                            "10.1 (22000)",
                            MrdsRemoteServerCompatibilityStatus.AVAILABLE
                                .value,
                            "msft",
                            "msft",
                            "mrlink",
                            "",
                            "",
                            false,
                            false,
                        ),
                    )

                // Cleared only after the forced connection call returns, so the flag covers the
                // whole connect step.
                viewModel.mrlinkPostPairingFirstStreaming = false
                viewModel.navigateToStreamingScreen()
            }
            is SetupStarted -> {
                viewModel.handleNavigation()
            }
            else -> {}
        }
    }
}
