/*
 * Turns a nearby-device flag and the current network state into three platform setup cards, and
 * sends each card's tap through a telemetry event to a navigation step. The platforms flow
 * combines the flag from MRLinkDeviceDiscovery with NetworkInteractor's state and reads the
 * mrLinkNoInternetSupport gate on every emission, so the cards update whenever either source
 * changes. A tap either calls the constructor's callback or asks the shared
 * ModalNavigationViewModel to move to a setup screen. Instances are built through getFactory,
 * which supplies both constructor arguments.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldevicesetup

import android.app.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.components.platformpicker.platformsetup.PlatformSetup
import com.lorletix.remotedesktop.compose.interactor.device.MRLinkDeviceDiscovery
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.compose.screens.modal.R
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.utils.gk.GateKeepers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

private const val TAG = "ModalDeviceSetupViewModel"

class ModalDeviceSetupViewModel(
    private val modalNavigationViewModel: ModalNavigationViewModel,
    private val onMsftClickCallback: () -> Unit,
) : ViewModel() {

    /**
     * These delegated properties sit above platforms because its initializer reads the first two
     * during construction, and Kotlin initializes properties in declaration order.
     */
    private val mrLinkDeviceDiscovery: MRLinkDeviceDiscovery by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_MRLinkDeviceDiscovery_ULSEP_BINDING_ID)
    private val networkInteractor: NetworkInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID)

    private val gateKeepers: GateKeepers by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

    /**
     * combine emits only after both sources have emitted at least once, then again on each later
     * emission from either, and each collector runs its own collection.
     */
    val platforms: Flow<List<PlatformSetup>> =
        combine(mrLinkDeviceDiscovery.nearbyDeviceFlow, networkInteractor.networkState) { nearby, networkState ->
            val wifiIssueSubtitleId =
                when {
                    !networkState.hasWifi -> {
                        R.string.remote_desktop_modal_connect_wifi_subtitle
                    }
                    !networkState.hasInternet -> {
                        R.string.remote_desktop_modal_connect_internet_subtitle
                    }
                    else -> {
                        null
                    }
                }
            val networkReady = networkState.hasWifi && networkState.hasInternet
            // With no-internet support, MR Link only needs Wi-Fi
            val mrLinkEnabled = if (gateKeepers.mrLinkNoInternetSupport) networkState.hasWifi else networkReady
            // Example with Wi-Fi but no internet: with the gate on, the MR Link card stays enabled
            // with no issue subtitle while Mac and EarlierWindows are disabled with the internet
            // subtitle; with the gate off, all three are disabled with that subtitle.
            val mrLinkWifiIssueSubtitleId =
                if (gateKeepers.mrLinkNoInternetSupport) {
                    if (!networkState.hasWifi) {
                        R.string.remote_desktop_modal_connect_wifi_subtitle
                    } else {
                        null
                    }
                } else {
                    wifiIssueSubtitleId
                }
            // The list always has three entries in the same order; only the first changes kind,
            // NearbyMRLink when a device is nearby and MRLink otherwise.
            listOf(
                if (nearby) {
                    PlatformSetup.NearbyMRLink(
                        mrLinkWifiIssueSubtitleId
                                ?: R.string.remote_desktop_modal_select_to_start_pairing,
                        mrLinkEnabled,
                        {
                            RemoteDesktopTelemetry.event("app_setup_quick_settings_setup_windows11_nearby")
                                .log(TAG)
                            // The nearby tap goes to the host's callback rather than to the
                            // navigation view model, so what happens next is up to the code that
                            // built this view model.
                            onMsftClickCallback()
                        }
                    )
                } else {
                    PlatformSetup.MRLink(
                        mrLinkWifiIssueSubtitleId,
                        mrLinkEnabled,
                        {
                            RemoteDesktopTelemetry.event("app_setup_quick_settings_setup_windows11")
                                .log(TAG)
                            onRedesignedMRLinkClick()
                        }
                    )
                },
                PlatformSetup.Mac(
                    wifiIssueSubtitleId,
                    networkReady,
                    {
                        RemoteDesktopTelemetry.event("app_setup_quick_settings_setup_macosx").log(TAG)
                        // Mac and EarlierWindows lead to the same destination; only their
                        // telemetry events tell them apart.
                        onRedesignedMQRDClick()
                    }
                ),
                PlatformSetup.EarlierWindows(
                    wifiIssueSubtitleId,
                    networkReady,
                    {
                        RemoteDesktopTelemetry.event("app_setup_quick_settings_setup_earlier_windows").log(TAG)
                        onRedesignedMQRDClick()
                    }
                )
            )
        }

    init {
        BLog.i(TAG, "init")
    }

    fun onMQRDClick() {
        BLog.d(TAG, "onMQRDClick")
        modalNavigationViewModel.navigateToPromptSetupMQRDScreen()
    }

    fun onMsftClick(activity: Activity) {
        BLog.d(TAG, "onMsftClick")
        modalNavigationViewModel.startMicrosoftPairingFlow(activity)
    }

    fun onRedesignedMRLinkClick() {
        BLog.d(TAG, "onRedesignedMRLinkClick")
        modalNavigationViewModel.navigateToUnifiedMRLinkAppSetupScreen()
    }

    fun onRedesignedMQRDClick() {
        BLog.d(TAG, "onRedesignedMQRDClick")
        modalNavigationViewModel.navigateToUnifiedMQRDAppSetupScreen()
    }

    override fun onCleared() {
        BLog.d(TAG, "onCleared")
        super.onCleared()
    }

    companion object {
        /**
         * A factory is needed because this view model takes constructor arguments that the default
         * provider cannot supply.
         */
        fun getFactory(
                modalNavigationViewModel: ModalNavigationViewModel,
                onMsftClickCallback: () -> Unit
        ): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    ModalDeviceSetupViewModel(
                        modalNavigationViewModel,
                        onMsftClickCallback
                    )
                }
            }
        }
    }

}
