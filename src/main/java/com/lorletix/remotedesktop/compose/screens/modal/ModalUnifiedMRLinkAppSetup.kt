/*
 * Renders the MR Link app setup dialog in Compose and routes each of its actions. It obtains a
 * SendAddComputerEmailViewModel from the current ViewModelStoreOwner, reads a download link from
 * GateKeepers, and builds an OCDialogContent with three buttons and a back handler. Each button
 * click first writes a BLog line and a telemetry event under the shared TAG. It then either asks
 * the email view model to send the link, hands the Activity to navigationVM's pairing flow, or
 * finishes the Activity, while back navigates to the device setup screen.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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
 * Shared by the BLog calls and every telemetry log call, so both record the same source name.
 */
private const val TAG = "ModalUnifiedMRLinkAppSetup"
// A modal offering to email the MR Link app download link, to continue with pairing when the
// app is already installed, or to cancel the setup.
@Composable
fun ModalUnifiedMRLinkAppSetup(
    navigationVM: ModalNavigationViewModel,
) {
    // The cast throws ClassCastException if the composition's context is not an Activity itself,
    // for example a wrapping context. The Activity is needed both to finish it on cancel and to
    // start the pairing flow.
    val activityContext = LocalContext.current as Activity
    // The view model is scoped to the current owner, so recompositions get the same instance
    // rather than a new one. checkNotNull throws IllegalStateException with the given message when
    // no owner is provided.
    val sendAddComputerEmailVM: SendAddComputerEmailViewModel = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
        extras = if (
                LocalViewModelStoreOwner.current is HasDefaultViewModelProviderFactory) {
                    (LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory)
                        .defaultViewModelCreationExtras
                }
                else {
                    // Owners that supply no default creation extras fall back to an empty set, so
                    // the factory receives no saved-state or application extras.
                    CreationExtras.Empty
                }
    )

    // Resolved through a property delegate obtained from ApplicationScope by its binding id. Only
    // msftAppDownloadLink is read, to fill the second paragraph.
    val gatekeepers by
        ApplicationScope.get<GateKeepers>(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

    // The send button passes navigateToMRLinkEmailSentScreen as a function reference, so the sent
    // screen is shown only when the view model invokes that callback, not on click. Cancel
    // finishes the whole Activity, whereas back only returns to the device setup screen.
    OCDialogContent(
        title = AnnotatedString(stringResource(R.string.unified_download_mrlink_app_title)),
        primaryButton = OCDialogButtonConfig(
            text = stringResource(R.string.unified_download_companion_app_button_send_app_link),
            icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_email_filled_24),
            onClick = {
                BLog.i(TAG, "click on send MR Link app link")
                RemoteDesktopTelemetry
                    .event("app_setup_quick_settings_download_mrlink_send_email")
                    .log(TAG)
                sendAddComputerEmailVM.launchSendMRLinkEmail(navigationVM::navigateToMRLinkEmailSentScreen)
            },
            testTag = "unified_download_mrlink_app_button_send_app_link"
        ),
        secondaryButton = OCDialogButtonConfig(
            text = stringResource(R.string.unified_download_companion_app_button_i_have_app),
            icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_check_filled_24),
            onClick = {
                BLog.i(TAG, "click on I have MR Link app")
                RemoteDesktopTelemetry
                    .event("app_setup_quick_settings_download_mrlink_already_have_app")
                    .log(TAG)
                navigationVM.startMicrosoftPairingFlow(activityContext)
            },
            testTag = "unified_download_mrlink_app_button_i_have_app"
        ),
        // Tertiary action: cancel companion app download flow
        tertiaryButton = OCDialogButtonConfig(
            text = stringResource(R.string.unified_download_companion_app_button_cancel),
            onClick = {
                BLog.i(TAG, "click on cancel companion app download")
                RemoteDesktopTelemetry
                    .event("app_setup_quick_settings_download_mrlink_cancel")
                    .log(TAG)
                activityContext.finish()
            },
            testTag = "unified_download_companion_app_button_cancel"
        ),
        onBackButtonClick = {
            navigationVM.navigateToDeviceSetupScreen()
        },
    ) {
        // The outer column fills the dialog width and stacks content from the top, start-aligned.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // it is the padding that OCDialogContent passes to its content slot; applying it here
            // keeps the paragraphs inside the dialog's insets, 8dp apart.
            Column(
                modifier = Modifier.padding(it),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The app name string is substituted as the format argument of paragraph one, and
                // the resulting text is then turned into an AnnotatedString from its tags.
                OCText(
                    text = TextUtils.getAnnotatedStringFromTags(
                        stringResource(
                            R.string.unified_download_mrlink_app_paragraph_1,
                            stringResource(R.string.unified_download_companion_app_mr_link_name)
                        )
                    ),
                    style = OCTypography.body1,
                )

                // Same pattern as paragraph one, with the gatekeeper-provided download link as the
                // format argument.
                OCText(
                    text = TextUtils.getAnnotatedStringFromTags(
                        stringResource(
                            R.string.unified_download_mrlink_app_paragraph_2,
                            gatekeepers.msftAppDownloadLink
                        )
                    ),
                    style = OCTypography.body1,
                )
            }
        }
    }
}
