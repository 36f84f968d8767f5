package com.lorletix.remotedesktop.compose.viewmodels.connections

import androidx.lifecycle.ViewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import kotlinx.coroutines.flow.StateFlow

class EthernetOverUsbBannerViewModel : ViewModel() {

  private val networkInteractor: NetworkInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID)

  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  /**
   * Both flows come straight from storage, so any dismissal recorded there reaches the UI, not
   * just ones made here.
   */
  val isUsbBannerDismissed: StateFlow<Boolean> =
      userSettingsStorage.usbBannerDismissedFlow
  val isEthernetOverUsbAllowed: StateFlow<Boolean> =
      userSettingsStorage.ethernetOverUsbAllowedFlow

  /** Call when the banner is displayed to record that it was shown. */
  fun onBannerShown() {
    userSettingsStorage.recordUsbBannerShown()
  }

  /** User tapped "Set up now" — request USB network and dismiss the banner. */
  fun onSetupNowClicked() {
    // The USB network request is made before the banner is dismissed.
    networkInteractor.requestUsbNetwork()
    userSettingsStorage.dismissUsbBanner()
  }

  /** User tapped the dismiss button on the banner. */
  fun onDismissClicked() {
    // Dismisses without requesting the USB network.
    userSettingsStorage.dismissUsbBanner()
  }
}
