/*
 * Drives a screen that waits for a new MQRD server and handles its send-email and back actions.
 * Creating the view model starts a coroutine that suspends on
 * deviceInteractor.awaitNewMqrdServer() and then navigates to the connections screen. Pressing
 * back cancels that coroutine and navigates to either the platform picker or the connections
 * screen, chosen by isMRLinkSupported. The same flag keeps canNavigateBack true even when the user
 * has no paired devices.
 */
package com.lorletix.remotedesktop.compose.viewmodels.unifieddownloadmqrdapp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

private const val TAG = "UnifiedDownloadMQRDAppViewModel"

class UnifiedDownloadMQRDAppViewModel
constructor(
    private val navigationViewModel: NavigationViewModel,
    private val sendAddComputerEmailViewModel: SendAddComputerEmailViewModel,
    private val isMRLinkSupported: Boolean = Utils.isMRLinkSupported(AppContext.requireApplication())
) : ViewModel() {

  private val deviceInteractor: DeviceInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  // Whether the user can navigate back.
  // Will be true if MR Link is supported, or if the user
  // has paired devices.
  val canNavigateBack: Flow<Boolean> =
      deviceInteractor.hasUserPairedDevices.map { isMRLinkSupported || it }

  // Kept so onBackClicked can cancel the wait; viewModelScope also cancels it when the view model
  // is cleared.
  private var mqrdServerMonitorJob: Job? = null

  // Monitoring starts as soon as the view model is built, before the screen reports any user
  // action.
  init {
    startMonitoringForNewMQRDServer()
  }

  // The getter reads the gatekeeper on every access, so a changed value shows up without
  // rebuilding the view model.
  val downloadLink: String
      get() = gateKeepers.downloadCompanionAppRedesignLink

  private fun startMonitoringForNewMQRDServer() {
    mqrdServerMonitorJob =
        viewModelScope.launch {
          deviceInteractor.awaitNewMqrdServer()

          navigationViewModel.navigateToConnectionsScreen()
        }
  }

  fun onSendEmailClicked() {
    BLog.i(TAG, "onSendEmailClicked")
    RemoteDesktopTelemetry.event("app_setup_download_mqrd_send_email").log(TAG)

    sendAddComputerEmailViewModel.launchSendMQRDEmail()
  }

  fun onBackClicked() {
    BLog.i(TAG, "onBackClicked")
    RemoteDesktopTelemetry.event("app_setup_download_mqrd_cancel").log(TAG)

    // Cancelling first keeps a server that appears later from triggering a second navigation after
    // the user has left.
    mqrdServerMonitorJob?.cancel()

    // If the user backed out and MR Link is supported, send them to the platform picker screen
    if (isMRLinkSupported) {
      navigationViewModel.navigateToPlatformPickerScreen()
    } else {
      navigationViewModel.navigateToConnectionsScreen()
    }
  }

  companion object {
    fun getFactory(
        navigationViewModel: NavigationViewModel,
        sendAddComputerEmailViewModel: SendAddComputerEmailViewModel
    ): ViewModelProvider.Factory {
      // The returned factory closes over the two passed view models, so every instance it creates
      // shares them.
      return viewModelFactory {
        initializer {
          UnifiedDownloadMQRDAppViewModel(
              navigationViewModel = navigationViewModel,
              sendAddComputerEmailViewModel = sendAddComputerEmailViewModel,
          )
        }
      }
    }
  }
}
