/*
 * Shows a dialog that asks the user to set up the MQRD app, either by emailing themselves an app
 * link or by cancelling. The composable takes a SendAddComputerEmailViewModel from the current
 * ViewModelStoreOwner, reads a link from GateKeepers and fills an OCDialogContent with two buttons
 * and two body paragraphs. Send logs telemetry and hands the work to the view model. Cancel logs
 * telemetry and finishes the host activity. A back action to the device setup screen is given only
 * when Utils.isMRLinkSupported returns true.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.common.ocui.R as OCR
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
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.utils.gk.GateKeepers

@Composable
fun ModalUnifiedMQRDAppSetup(navigationVM: ModalNavigationViewModel) {
  // The cast throws if the composable is hosted outside an Activity; the Activity is needed for
  // finish() in the cancel handler.
  val context = LocalContext.current as Activity
  // error throws IllegalStateException when no owner is provided, so the view model lookup below
  // always has a store.
  val owner =
      LocalViewModelStoreOwner.current
          ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
  // Owners with a default factory supply their own creation extras so that factory can build the
  // view model; other owners get empty extras.
  val createExtras =
      if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
      } else {
        CreationExtras.Empty
      }
  val viewModel: SendAddComputerEmailViewModel =
      viewModel(viewModelStoreOwner = owner, extras = createExtras)
  // GateKeepers is resolved from the application scope by its binding id through property
  // delegation.
  val gatekeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  val title = AnnotatedString(stringResource(R.string.unified_download_mqrd_app_title))

  OCDialogContent(
      title = title,
      primaryButton =
          OCDialogButtonConfig(
              text = stringResource(R.string.unified_download_companion_app_button_send_app_link),
              icon = OCIconModel.IconRes(OCR.drawable.oc_icon_email_filled_24),
              testTag = "unified_download_mqrd_app_button_send_app_link",
              onClick = {
                BLog.i(TAG, "click on send MQRD app link")
                RemoteDesktopTelemetry.event("app_setup_quick_settings_download_mqrd_send_email")
                    .log(TAG)
                viewModel.launchSendMQRDEmail()
              }),
      secondaryButton =
          OCDialogButtonConfig(
              text = stringResource(R.string.unified_download_companion_app_button_cancel),
              testTag = "unified_download_companion_app_button_cancel",
              onClick = {
                BLog.i(TAG, "click on cancel companion app download")
                RemoteDesktopTelemetry.event("app_setup_quick_settings_download_mqrd_cancel")
                    .log(TAG)
                context.finish()
              }),
      onBackButtonClick =
          if (Utils.isMRLinkSupported(context)) {
            { navigationVM.navigateToDeviceSetupScreen() }
          } else {
            // Passing null gives the dialog no back handler when the link feature is unsupported.
            null
          }) {
        Column(Modifier.fillMaxWidth()) {
          // The padding comes from the dialog's content lambda parameter.
          Column(Modifier.padding(it), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The paragraph string is formatted with the gatekeeper link, and its tags are then
            // turned into an AnnotatedString by TextUtils.
            OCText(
                TextUtils.getAnnotatedStringFromTags(
                    stringResource(
                        R.string.unified_download_mqrd_app_paragraph_1,
                        gatekeepers.downloadCompanionAppRedesignLink)),
                OCTypography.body1)
            OCText(
                stringResource(R.string.unified_download_mqrd_app_paragraph_2), OCTypography.body1)
          }
        }
      }
}

/**
 * Tag shared by the BLog calls and the telemetry log calls in both button handlers.
 */
private const val TAG = "ModalUnifiedMQRDAppSetup"
