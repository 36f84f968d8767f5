/*
 * Processes each update of the remote computer list. It stores and logs the list, marks that the
 * user has paired devices when the list is non-empty, then takes at most one direct-connection
 * path before always re-running navigation. The paths are checked in a fixed priority: an explicit
 * server URI, then a server selector, then the saved default server on the first streaming
 * attempt. The URI and selector paths always clear firstTimeStreaming. The default-server path
 * clears it only when it actually connects.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

import com.facebook.debug.log.BLog
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that handles navigation when the list of remote computers changes.
 */
internal class RemoteComputersCollector(private val viewModel: NavigationViewModel) : FlowCollector<List<MrdsRemoteComputer>> {
    override suspend fun emit(value: List<MrdsRemoteComputer>) {
        // Stored first, so the view model holds the latest list even when no connection branch
        // runs.
        viewModel.remoteComputers = value
        RemoteDesktopTelemetryDiscovery.logRemoteComputersUpdated(
            value,
            "NavigationViewModel"
        )
        // Only a non-empty list sets the paired flag; an empty list never clears it here.
        if (!value.isNullOrEmpty()) {
            viewModel.deviceInteractor.updateAndBroadcastHasUserPairedDevices(
                true
            )
        }
        // An explicit URI takes priority over every other option. The connect attempt is made even
        // when the URI is not in the current list; in that case only the connecting message is
        // skipped.
        if (
            viewModel.windowContext.launchOptions.serverUri.isNotEmpty()
        ) {
            value
                .firstOrNull {
                    it.serverUri ==
                        viewModel.windowContext.launchOptions.serverUri
                }
                ?.let { computer ->
                    viewModel.windowContext.setLoadingView(
                        true,
                        AppContext.requireApplication().resources.getString(
                            R.string.loading_message_connecting,
                            computer.serverName,
                        ),
                    )
                }
            viewModel.firstTimeStreaming = false
            viewModel.connectionInteractor.tryDirectConnectToServer(
                viewModel.windowContext.launchOptions.serverUri,
            )
        } else if (
            viewModel.windowContext.launchOptions.serverSelector.isNotEmpty()
        ) {
            // An empty transport type or connection medium acts as a wildcard in the match below,
            // while device type and server type must always match exactly.
            val launchOptions =
                viewModel.windowContext.launchOptions.serverSelectorTransportType
            val launchOptionsConnectionMedium =
                viewModel.windowContext.launchOptions
                    .serverSelectorConnectionMedium
            BLog.i(
                "NavigationViewModel",
                "Searching for server with selector: " +
                    "${viewModel.windowContext.launchOptions.serverSelector}, " +
                    "deviceType: " +
                    "${viewModel.windowContext.launchOptions.serverSelectorDeviceType}, " +
                    "serverType: " +
                    "${viewModel.windowContext.launchOptions.serverSelectorServerType}, " +
                    "transportType: $launchOptions, connectionMedium: " +
                    "$launchOptionsConnectionMedium",
            )
            BLog.i(
                "NavigationViewModel",
                "Available servers in list (${value.size} total):",
            )
            // Logs every candidate so that a failed selector match can be diagnosed from the logs.
            value.forEachIndexed { index, computer ->
                BLog.i(
                    "NavigationViewModel",
                    "  [$index] deviceType=${computer.deviceType}, " +
                        "serverType=${computer.serverType}, " +
                        "connectionTypeStr=${computer.connectionTypeStr}, " +
                        "connectionMediumStr=${computer.connectionMediumStr}, " +
                        "serverUri=${computer.serverUri}, " +
                        "serverName=${computer.serverName}",
                )
            }
            // Takes the first match in list order. For example, with an empty transport type, two
            // computers that differ only in transport both match, and the earlier one is chosen.
            val specifiedServer =
                value.firstOrNull {
                    it.deviceType ==
                        viewModel.windowContext.launchOptions
                            .serverSelectorDeviceType &&
                        it.serverType ==
                            viewModel.windowContext.launchOptions
                                .serverSelectorServerType &&
                        (launchOptions.isEmpty() ||
                            it.connectionTypeStr == launchOptions) &&
                        (launchOptionsConnectionMedium.isEmpty() ||
                            it.connectionMediumStr == launchOptionsConnectionMedium)
                }


            specifiedServer?.let { computer ->
                viewModel.windowContext.setLoadingView(
                    true,
                    AppContext.requireApplication().resources.getString(
                        R.string.loading_message_connecting,
                        computer.serverName,
                    ),
                )
            }
            // Cleared even when no server matched the selector.
            viewModel.firstTimeStreaming = false
            BLog.i(
                "NavigationViewModel",
                "serverSelector: " +
                    "${viewModel.windowContext.launchOptions.serverSelector}, " +
                    "deviceType: " +
                    "${viewModel.windowContext.launchOptions.serverSelectorDeviceType}, " +
                    "serverType: " +
                    "${viewModel.windowContext.launchOptions.serverSelectorServerType}, " +
                    "transportType: $launchOptions, connectionMedium: " +
                    "$launchOptionsConnectionMedium -> Found server: " +
                    "${specifiedServer?.serverUri}, serverName: " +
                    "${specifiedServer?.serverName}",
            )
            // No connection is attempted when nothing matched. This branch runs again on each list
            // update, so a later list can still produce a match.
            specifiedServer?.let { computer ->
                viewModel.connectionInteractor.tryDirectConnectToServer(
                    computer.serverUri,
                )
            }
        } else if (
            viewModel.firstTimeStreaming &&
                viewModel.defaultServer.value.isNotEmpty()
        ) {
            // Auto-connects to the saved default only while firstTimeStreaming is true. If the
            // default is missing from the list, or its compatibility status cannot stream, the
            // flag stays true and a later update can retry.
            value
                .firstOrNull { it.serverUri == viewModel.defaultServer.value }
                ?.let { c ->
                    BLog.d(
                        "NavigationViewModel",
                        "found default server: ${c.serverUri}",
                    )
                    if (c.compatibilityStatus.canStream()) {
                        viewModel.firstTimeStreaming = false
                        viewModel.windowContext.setLoadingView(
                            true,
                            AppContext.requireApplication().resources.getString(
                                R.string.loading_message_connecting,
                                c.serverName,
                            ),
                        )
                        viewModel.connectionInteractor
                            .tryDirectConnectToServer(
                                viewModel.defaultServer.value,
                                isDefaultServer = true,
                            )
                    }
                }
        }
        // Runs on every emission, whichever branch was taken, including when no connection was
        // attempted.
        viewModel.handleNavigation()
    }
}
