package com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.components.setup.Setup
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.compose.viewmodels.msftupgrade.MSFTUpgradeViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.collections.immutable.persistentListOf

/**
 * Serves as the log tag and as the telemetry log source for every click handler in this file.
 */
private const val TAG = "UnifiedDownloadMRLinkAppScreen"

/**
 * Instructions to download the MR Link app, send a link, or go back.
 */
fun NavGraphBuilder.unifiedDownloadMRLinkAppScreen(
    navigationViewModel: NavigationViewModel,
    serverGuidanceViewModel: ServerGuidanceViewModel,
    windowContext: WindowContext
) {
  // Navigation must use this same screenName string to reach this step.
  composable(RdpaScreenId.UnifiedDownloadMRLinkApp.screenName) {
    UnifiedDownloadMRLinkAppScreen(navigationViewModel, serverGuidanceViewModel, windowContext)
  }
}

@Composable
fun UnifiedDownloadMRLinkAppScreen(
    navigationViewModel: NavigationViewModel,
    serverGuidanceViewModel: ServerGuidanceViewModel,
    windowContext: WindowContext,
) {
  // Scoped to this destination's back stack entry, so the sent-email screen gets its own instance
  // rather than this one.
  val sendAddComputerEmailViewModel = viewModel<SendAddComputerEmailViewModel>()
  // A property delegate taken from the application scope by binding ID; its msftAppDownloadLink
  // fills the second paragraph.
  val gatekeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  // The factory runs only if this destination has no MSFTUpgradeViewModel yet; this screen uses it
  // only to forget the upgrade attempt on cancel.
  val msftUpgradeViewModel =
      viewModel<MSFTUpgradeViewModel>(
          factory =
              MSFTUpgradeViewModel.getFactory(
                  navigationViewModel, serverGuidanceViewModel, windowContext))

  // This content test tag string is also used by UnifiedMRLinkSentEmailAppScreen, so a test cannot
  // tell the two screens apart by this tag alone.
  Column(
      modifier = Modifier.testTag("unified_download_mrlink_app_content"),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
        // The positional arguments are, in order, background drawable, title and subtitles;
        // paragraph 1 takes the app name string, paragraph 2 takes the gatekeeper download link,
        // and both are parsed for tags.
        Setup(
            R.drawable.unified_download_mrlink,
            R.string.unified_download_mrlink_app_title,
            persistentListOf(
                TextUtils.getAnnotatedStringFromTags(
                    stringResource(
                        R.string.unified_download_mrlink_app_paragraph_1,
                        stringResource(R.string.unified_download_companion_app_mr_link_name))),
                TextUtils.getAnnotatedStringFromTags(
                    stringResource(
                        R.string.unified_download_mrlink_app_paragraph_2,
                        gatekeepers.msftAppDownloadLink))),
            secondaryButton =
                OCDialogButtonConfig(
                    text = stringResource(R.string.unified_download_companion_app_button_i_have_app),
                    icon =
                        OCIconModel.IconRes(
                            com.lorletix.common.ocui.R.drawable.oc_icon_check_filled_24),
                    onClick = {
                      BLog.i(TAG, "click on I have MR Link app")
                      RemoteDesktopTelemetry.event("app_setup_download_mrlink_already_have_app")
                          .log(TAG)
                      navigationViewModel.navigateToCompletingSetupScreen()
                    },
                    style = OCButtonStyle.Secondary,
                    testTag = "unified_download_mrlink_app_button_i_have_app"),
            primaryButton =
                OCDialogButtonConfig(
                    text =
                        stringResource(
                            R.string.unified_download_companion_app_button_send_app_link),
                    icon =
                        OCIconModel.IconRes(
                            com.lorletix.common.ocui.R.drawable.oc_icon_email_filled_24),
                    onClick = {
                      BLog.i(TAG, "click on send MR Link app link")
                      RemoteDesktopTelemetry.event("app_setup_download_mrlink_send_email").log(TAG)
                      sendAddComputerEmailViewModel.launchSendMRLinkEmail {
                        // Runs inside the callback given to launchSendMRLinkEmail, so the move to
                        // the sent-email screen happens when the view model calls it, not on the
                        // click itself.
                        navigationViewModel.navigateToUnifiedMRLinkSentEmailAppScreen()
                      }
                    },
                    style = OCButtonStyle.Primary,
                    testTag = "unified_download_mrlink_app_button_send_app_link"),
            onCancelSetupClick = {
              BLog.i(TAG, "click on cancel companion app download")
              RemoteDesktopTelemetry.event("app_setup_download_mrlink_cancel").log(TAG)
              msftUpgradeViewModel.forgetUpgradeAttempt()
              navigationViewModel.navigateToPlatformPickerScreen()
            },
            cancelButtonTextResId = R.string.unified_download_companion_app_button_back) {}
      }
}
