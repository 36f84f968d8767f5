/*
 * Shows the dialog content confirming that an email with the companion app link was sent, and
 * offers to resend it, continue to pairing, or cancel. The user's email comes from
 * SendAddComputerEmailViewModel as lifecycle-aware state, and the download link comes from
 * GateKeepers; both are formatted into the two body paragraphs. Each button first logs with BLog
 * and sends a telemetry event under TAG, then acts: resending goes through the view model,
 * continuing hands the Activity to ModalNavigationViewModel's pairing flow, and cancelling
 * finishes the Activity.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.common.ocui.R as OCUIR
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp.R
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.utils.gk.GateKeepers

/**
 * Shared by the BLog calls and the telemetry `.log` calls, so all entries from this dialog can be
 * found under one name.
 */
private const val TAG = "ModalMRLinkEmailSent"

@Composable
fun ModalMRLinkEmailSent(navigationVM: ModalNavigationViewModel) {
  val context = LocalContext.current
  // The cast requires this composable to be hosted where LocalContext is an Activity; the Activity
  // is needed for `finish()` and for starting the pairing flow.
  val activity = context as Activity

  // `viewModel()` returns the instance held by the nearest ViewModelStoreOwner, so the same view
  // model, and any resend it started, outlives recomposition.
  val viewModel: SendAddComputerEmailViewModel = viewModel()
  // Collection runs only while the lifecycle is at least STARTED, and the first paragraph
  // recomposes when the email arrives.
  val userEmail by viewModel.userEmail.collectAsStateWithLifecycle(initialValue = "")

  // Read through a property delegate; only `msftAppDownloadLink` is used, in the second paragraph.
  val gatekeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  // The back action only navigates to the device setup screen, unlike the buttons, which log and
  // send telemetry first.
  OCDialogContent(
      title = AnnotatedString(stringResource(R.string.email_sent_title)),
      primaryButton =
          OCDialogButtonConfig(
              text = stringResource(R.string.unified_download_companion_app_button_resend_app_link),
              icon = OCIconModel.IconRes(OCUIR.drawable.oc_icon_send_filled_24),
              style = OCButtonStyle.Secondary,
              testTag = "unified_download_mrlink_app_button_send_app_link",
              onClick = {
                BLog.i(TAG, "click on send MR Link app link")
                RemoteDesktopTelemetry.event(
                        "app_setup_quick_settings_download_mrlink_sent_email_resend")
                    .log(TAG)
                viewModel.launchSendMRLinkEmail()
              }),
      secondaryButton =
          OCDialogButtonConfig(
              text = stringResource(R.string.unified_download_companion_app_button_i_have_app),
              icon = OCIconModel.IconRes(OCUIR.drawable.oc_icon_check_filled_24),
              style = OCButtonStyle.Primary,
              testTag = "unified_download_mrlink_app_button_i_have_app",
              onClick = {
                BLog.i(TAG, "click on I have MR Link app")
                RemoteDesktopTelemetry.event(
                        "app_setup_quick_settings_download_mrlink_sent_email_already_have_app")
                    .log(TAG)
                navigationVM.startMicrosoftPairingFlow(activity)
              }),
      tertiaryButton =
          OCDialogButtonConfig(
              text =
                  stringResource(
                      R.string.unified_download_companion_app_button_cancel,
                  ),
              testTag = "unified_download_companion_app_button_cancel",
              onClick = {
                BLog.i(TAG, "click on cancel companion app download")
                RemoteDesktopTelemetry.event(
                        "app_setup_quick_settings_download_mrlink_sent_email_cancel")
                    .log(TAG)
                activity.finish()
              }),
      onBackButtonClick = { navigationVM.navigateToDeviceSetupScreen() },
  ) { paddings ->
    Column(modifier = Modifier.fillMaxWidth()) {
      // The inner Column applies the paddings that OCDialogContent supplies, while the outer one
      // only makes the content fill the width.
      Column(
          modifier = Modifier.padding(paddings),
          verticalArrangement = Arrangement.spacedBy(8.dp),
          horizontalAlignment = Alignment.Start,
      ) {
        // The resource is formatted with two arguments, the user's email then the app name, and
        // its tags are then converted into an AnnotatedString.
        OCText(
            text =
                TextUtils.getAnnotatedStringFromTags(
                    stringResource(
                        R.string.email_sent_paragraph_1,
                        userEmail,
                        stringResource(R.string.unified_download_companion_app_mr_link_name))),
            style = OCTypography.body1,
        )
        // The download link from GateKeepers is the only format argument here, converted the same
        // way as the first paragraph.
        OCText(
            text =
                TextUtils.getAnnotatedStringFromTags(
                    stringResource(
                        R.string.email_sent_paragraph_2,
                        gatekeepers.msftAppDownloadLink,
                    )),
            style = OCTypography.body1,
        )
      }
    }
  }
}
