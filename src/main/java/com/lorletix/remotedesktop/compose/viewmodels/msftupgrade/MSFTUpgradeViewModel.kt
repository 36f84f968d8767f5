package com.lorletix.remotedesktop.compose.viewmodels.msftupgrade

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.windowcontext.WindowContext

private const val TAG = "MSFTUpgradeViewModel"

/**
 * The UI model for the MSFT upgrade flow. It contains a navigationViewModel, a
 * serverGuidanceViewModel, and an windowContext. We use these context objects to navigate to the
 * next screen, and to show a server guidance dialog
 */
class MSFTUpgradeViewModel(
        private val navigationViewModel: NavigationViewModel,
        private val serverGuidanceViewModel: ServerGuidanceViewModel,
        private val windowContext: WindowContext
) : ViewModel() {

  /**
   * Looked up from the application-wide scope through a delegate rather than passed in like the
   * other dependencies.
   */
  private val connectionInteractor: ConnectionInteractor by
          ApplicationScope.get(
                  UL.id
                          ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID
          )

  companion object {
    /**
     * Get a ViewModelProvider.Factory for the MSFTUpgradeViewModel.
     *
     * @param navigationViewModel the navigation viewModel. We use it to navigate to the next
     * screen
     * @param serverGuidanceViewModel view model for the server guidance dialog
     * @param windowContext we use it to enable mrlink intro in the launch options, as well as
     * setting the loading view
     */
    fun getFactory(
            navigationViewModel: NavigationViewModel,
            serverGuidanceViewModel: ServerGuidanceViewModel,
            windowContext: WindowContext,
    ): ViewModelProvider.Factory {
      // The provider runs this initializer only when it holds no instance for the key, so later
      // calls cannot swap in new arguments.
      return viewModelFactory {
        initializer {
          MSFTUpgradeViewModel(navigationViewModel, serverGuidanceViewModel, windowContext)
        }
      }
    }
  }

  /** Call this when the user accepts the upgrade to the MRLink app */
  fun onUpgradeClicked() {
    RemoteDesktopTelemetry.event("msft_migration_rdpa_upsell")
            .message("user_accepted_upgrade")
            .log(TAG, Log.INFO)
    // The pending connection is dropped because accepting leads to the MRLink download, not to
    // streaming.
    connectionInteractor.disconnectPendingConnection()
    windowContext.enableMrLinkIntroFlowInLaunchOptions()
    navigationViewModel.navigateToUnifiedDownloadMRLinkAppScreen()
  }

  /** Call this when the user declines the upgrade to the MRLink app */
  fun onNotNowClicked(context: Context) {
    RemoteDesktopTelemetry.event("msft_migration_rdpa_upsell")
            .message("user_declined_upgrade")
            .log(TAG, Log.INFO)

    // With no pending connection, declining only logs the event and stays on the current screen.
    val pendingConnectionData: ConnectedDevice? = connectionInteractor.connectedDevice.value
    if (pendingConnectionData == null) {
      return
    }

    // Only a server that can stream is connected to directly; any other server gets the guidance
    // dialog instead.
    if (pendingConnectionData.server.compatibilityStatus.canStream()) {
      RemoteDesktopTelemetryDiscovery.logConnectionAttempted(
              TAG,
              pendingConnectionData.server.serverName,
              pendingConnectionData.server.serverVersion,
              pendingConnectionData.server.libraryVersion,
              pendingConnectionData.server.serverType.value,
              pendingConnectionData.server.compatibilityStatus,
              pendingConnectionData.server.connectionType.value,
              pendingConnectionData.server.connectionMedium.value,
      )

      // The message is built from the server name, so it names the machine being connected to.
      val loadingMessage =
              context.getString(
                      R.string.loading_message_connecting,
                      pendingConnectionData.server.serverName
              )
      // The loading view is shown before navigating, so the streaming screen opens behind it.
      windowContext.setLoadingView(true, loadingMessage)
      navigationViewModel.navigateToStreamingScreen()
    } else {
      // This callback drops the pending connection and returns to the connections screen. It runs
      // only if the dialog invokes it.
      serverGuidanceViewModel.showServerGuidanceDialog(pendingConnectionData.server) {
        // We disconnect from the pending connection, and route back to the connections screen
        connectionInteractor.disconnectPendingConnection()
        navigationViewModel.navigateToConnectionsScreen()
      }
    }
  }
  /** Resets the launch options and drops the pending connection */
  fun forgetUpgradeAttempt() {
    // This clears every launch option, including the MRLink intro flag set in onUpgradeClicked.
    windowContext.resetLaunchOptions()
    connectionInteractor.disconnectPendingConnection()
  }
}
