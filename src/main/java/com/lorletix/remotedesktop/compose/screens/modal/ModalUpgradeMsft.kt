/*
 * Offers an app upgrade for the device currently being connected. Both buttons first log a
 * telemetry event whose message records the user's choice. Accepting starts the intro flow through
 * the navigation view model and resets the connecting device. Declining streams through the MQRD
 * path when the device can stream; otherwise it hands the device's status and server type to
 * setServerGuidance.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ModalDiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel

private const val TAG = "ModalUpgradeMsft"

@Composable
fun ModalUpgradeMsft(
    navigationVM: ModalNavigationViewModel,
    modalDiscoveryViewModel: ModalDiscoveryViewModel,
) {
  // as? yields null when the context is not an Activity, and that possibly null value is passed on
  // to the navigation calls.
  val activity = LocalContext.current as? Activity

  // This is null until the flow emits, and while it is null both buttons skip their per-device
  // steps; accepting still starts the intro flow.
  val connectingDevice by modalDiscoveryViewModel.connectingDevice.collectAsStateWithLifecycle(null)

  OCDialogContent(
      title = AnnotatedString(stringResource(R.string.remote_desktop_msft_upgrade_title)),
      primaryButton =
          OCDialogButtonConfig(
              text = stringResource(R.string.remote_desktop_msft_upgrade_btn),
              onClick = {
                RemoteDesktopTelemetry.event("msft_migration_quick_settings_upsell")
                    .message("user_accepted_upgrade")
                    .log(TAG, Log.INFO)
                navigationVM.startMicrosoftMrLinkIntroFlow(activity)
                connectingDevice?.let { modalDiscoveryViewModel.resetConnectingDevice(it.serverUri) }
              }),
      secondaryButton =
          OCDialogButtonConfig(
              text = stringResource(R.string.remote_desktop_msft_not_now_btn),
              onClick = {
                RemoteDesktopTelemetry.event("msft_migration_quick_settings_upsell")
                    .message("user_declined_upgrade")
                    .log(TAG, Log.INFO)

                connectingDevice?.let {
                  // Only the streamable branch resets the connecting device; the guidance branch
                  // leaves it set.
                  if (it.compatibilityStatus.canStream()) {
                    // Declining the upgrade falls back to MQRD streaming when possible.
                    navigationVM.startMQRDBasedStreaming(activity, it.serverUri ?: "")
                    modalDiscoveryViewModel.resetConnectingDevice(it.serverUri)
                  } else {
                    modalDiscoveryViewModel.setServerGuidance(
                        modalDiscoveryViewModel.getStatus(it), it.serverType)
                  }
                }
              }),
      header =
          OCDialogHeader.Image(
              OCImageModel.Resource(R.drawable.upgrade_pairing_quick_settings),
          ),
  ) {}
}
