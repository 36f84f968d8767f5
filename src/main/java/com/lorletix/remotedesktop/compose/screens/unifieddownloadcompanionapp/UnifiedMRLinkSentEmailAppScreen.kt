package com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.common.ocui.R as OC_BASE_R
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry.event
import com.lorletix.remotedesktop.compose.components.setup.Setup
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.collections.immutable.persistentListOf

/**
 * Serves as the tag for BLog lines and as the source passed to each telemetry event's log call.
 */
private const val TAG: String = "UnifiedMRLinkSentEmailAppScreen"

fun NavGraphBuilder.unifiedMRLinkSentEmailAppScreen(
    navigationViewModel: NavigationViewModel,
) {
  composable(route = RdpaScreenId.UnifiedMRLinkSentEmailAppScreen.screenName) {
    UnifiedMRLinkSentEmailAppScreen(navigationViewModel = navigationViewModel)
  }
}

@Composable
fun UnifiedMRLinkSentEmailAppScreen(
    navigationViewModel: NavigationViewModel,
) {
  // Scoped to this route's back stack entry, so its userEmail flow belongs to this screen's
  // instance and not to the one the download screen used.
  val sendAddComputerEmailViewModel: SendAddComputerEmailViewModel = viewModel()
  // Holds an empty string until the flow emits, so the first paragraph can briefly render with no
  // address in it.
  val userEmail by sendAddComputerEmailViewModel.userEmail.collectAsStateWithLifecycle("")
  // A delegated binding from the application scope; only msftAppDownloadLink is read from it, for
  // the second paragraph.
  val gatekeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  Column(
      modifier = Modifier.testTag("unified_download_mrlink_app_content"),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    // Both paragraphs go through TextUtils tag parsing; paragraph 1 gets the email and the app
    // name, paragraph 2 gets the download link.
    Setup(
        bgResId = R.drawable.unified_download_mrlink,
        titleResId = R.string.email_sent_title,
        subtitles =
            persistentListOf(
                TextUtils.getAnnotatedStringFromTags(
                    stringResource(
                        R.string.email_sent_paragraph_1,
                        userEmail,
                        stringResource(R.string.unified_download_companion_app_mr_link_name))),
                TextUtils.getAnnotatedStringFromTags(
                    stringResource(
                        R.string.email_sent_paragraph_2, gatekeepers.msftAppDownloadLink)),
            ),
        primaryButton =
            OCDialogButtonConfig(
                text =
                    stringResource(
                        R.string.unified_download_companion_app_button_i_have_app,
                    ),
                icon = OCIconModel.IconRes(OC_BASE_R.drawable.oc_icon_check_filled_24),
                testTag = "unified_download_mrlink_app_button_i_have_app",
                onClick =
                    remember(navigationViewModel) {
                      {
                        // The enclosing remembered lambda is keyed on navigationViewModel, so it
                        // is rebuilt only when that instance changes.
                        BLog.i(TAG, "click on I have MR Link app")
                        event("app_setup_download_mrlink_sent_email_already_have_app").log(TAG)
                        navigationViewModel.navigateToCompletingSetupScreen()
                      }
                    },
            ),
        secondaryButton =
            OCDialogButtonConfig(
                text =
                    stringResource(
                        R.string.unified_download_companion_app_button_resend_app_link,
                    ),
                icon = OCIconModel.IconRes(OC_BASE_R.drawable.oc_icon_send_filled_24),
                testTag = "unified_download_mrlink_app_button_send_app_link",
                onClick =
                    remember(sendAddComputerEmailViewModel) {
                      {
                        BLog.i(TAG, "click on resend MR Link app link")
                        event("app_setup_download_mrlink_sent_email_resend").log(TAG)
                        // No completion lambda is passed here, unlike the first send, so a resend
                        // leaves the user on this screen.
                        sendAddComputerEmailViewModel.launchSendMRLinkEmail()
                      }
                    },
            ),
        onCancelSetupClick =
            remember(navigationViewModel) {
              {
                BLog.i(TAG, "click on cancel companion app download")
                event("app_setup_download_mrlink_sent_email_cancel").log(TAG)
                // Unlike cancel on the download step, this handler forgets no upgrade attempt; it
                // only logs and navigates.
                navigationViewModel.navigateToPlatformPickerScreen()
              }
            },
    ) {}
  }
}
