/*
 * Turns nearby-device discovery and network state into the list of setup choices shown on a
 * platform-picking screen, and reports whether any servers are already known. Each choice carries
 * a subtitle resource, an enabled flag and a click action that logs a telemetry event and then
 * navigates through the shared navigation view model. The platform list is rebuilt whenever either
 * input flow emits, and the gatekeeper flag is read again on each rebuild. Instances are built
 * through the companion factory, which passes in the navigation view model.
 */
package com.lorletix.remotedesktop.compose.viewmodels.platformpicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.components.platformpicker.platformsetup.PlatformSetup
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.interactor.device.MRLinkDeviceDiscovery
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.compose.screens.modal.R
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class PlatformPickerViewModel(private val navigationViewModel: NavigationViewModel) : ViewModel() {
  /**
   * The four services are property delegates that the application-scope injector resolves by
   * binding id.
   */
  private val deviceInteractor: DeviceInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)
  private val mrLinkDeviceDiscovery: MRLinkDeviceDiscovery by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_MRLinkDeviceDiscovery_ULSEP_BINDING_ID)
  private val networkInteractor: NetworkInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  init {
    BLog.i(TAG, "init")
  }

  val platforms: Flow<List<PlatformSetup>> =
      mrLinkDeviceDiscovery.nearbyDeviceFlow.combine(networkInteractor.networkState) {
          // The first value is the nearby-server flag from discovery, and the second is the latest
          // network status.
          isNearbyServerAvailable,
          networkStatus ->
        val subtitle =
            when {
              // A missing Wi-Fi connection takes priority over missing internet: with both absent
              // the Wi-Fi subtitle is shown, and with both present the subtitle is null.
              !networkStatus.hasWifi -> R.string.remote_desktop_modal_connect_wifi_subtitle
              !networkStatus.hasInternet -> R.string.remote_desktop_modal_connect_internet_subtitle
              else -> null
            }
        // The Mac and earlier-Windows choices always need both Wi-Fi and internet, whatever the
        // gatekeeper says.
        val wifiAndInternetEnabled = networkStatus.hasWifi && networkStatus.hasInternet
        // With the no-internet gatekeeper, MR Link only requires Wi-Fi.
        val wifiAndOptionalInternetEnabled =
            if (gateKeepers.mrLinkNoInternetSupport) networkStatus.hasWifi
            else networkStatus.hasWifi && networkStatus.hasInternet
        // With the gatekeeper on, missing internet is not reported for MR Link. For example, with
        // Wi-Fi but no internet this gives null and MR Link stays enabled, while Mac shows the
        // internet subtitle and is disabled.
        val subtitleOptionalInternet =
            if (gateKeepers.mrLinkNoInternetSupport)
                when {
                  !networkStatus.hasWifi -> R.string.remote_desktop_modal_connect_wifi_subtitle
                  else -> null
                }
            else subtitle
        // The list always has exactly three entries. Only the first one switches between the
        // nearby and download variants, and only the nearby variant falls back to the pairing
        // prompt when there is no network subtitle.
        listOf(
            if (isNearbyServerAvailable)
                PlatformSetup.NearbyMRLink(
                    subtitleResId = subtitleOptionalInternet
                            ?: R.string.remote_desktop_modal_select_to_start_pairing,
                    enabled = wifiAndOptionalInternetEnabled) {
                      // Telemetry is logged before navigating, so the event is recorded even if
                      // navigation replaces this screen.
                      RemoteDesktopTelemetry.event("app_setup_windows11_nearby")
                          .log(TAG)
                      navigationViewModel.navigateToCompletingSetupScreen()
                    }
            else
                PlatformSetup.MRLink(
                    subtitleResId = subtitleOptionalInternet, enabled = wifiAndOptionalInternetEnabled) {
                      RemoteDesktopTelemetry.event("app_setup_windows11").log(TAG)
                      navigationViewModel.navigateToUnifiedDownloadMRLinkAppScreen()
                    },
            PlatformSetup.Mac(subtitleResId = subtitle, enabled = wifiAndInternetEnabled) {
              RemoteDesktopTelemetry.event("app_setup_macosx").log(TAG)
              navigationViewModel.navigateToUnifiedDownloadMQRDAppScreen()
            },
            PlatformSetup.EarlierWindows(subtitleResId = subtitle, enabled = wifiAndInternetEnabled) {
              RemoteDesktopTelemetry.event("app_setup_earlier_windows").log(TAG)
              navigationViewModel.navigateToUnifiedDownloadMQRDAppScreen()
            },
        )
      }

  /**
   * Emits false for an empty server list and true once at least one server is present.
   */
  val canNavigateToDeviceList: Flow<Boolean> =
      deviceInteractor.rdssServers.map { serverList -> serverList.isNotEmpty() }

  override fun onCleared() {
    BLog.d(TAG, "onCleared")
    super.onCleared()
  }
  companion object {
    /**
     * Every view model this factory creates holds the same navigation view model that was captured
     * here.
     */
    fun getFactory(
        navigationViewModel: NavigationViewModel,
    ): ViewModelProvider.Factory {
      val initializer = viewModelFactory {
        initializer { PlatformPickerViewModel(navigationViewModel) }
      }

      return initializer
    }
  }
}

/**
 * This file-private tag labels both the log lines and the telemetry events.
 */
private const val TAG = "PlatformPickerViewModel"
