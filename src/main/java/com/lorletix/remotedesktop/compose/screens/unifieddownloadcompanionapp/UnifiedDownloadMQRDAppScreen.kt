/*
 * Registers and draws the setup screen for downloading the MQRD companion app. The nav-graph
 * extension maps the route to the composable. The composable obtains a
 * SendAddComputerEmailViewModel and passes it, with the navigation view model, into the factory of
 * UnifiedDownloadMQRDAppViewModel. That view model supplies the download link, the back-allowed
 * flow and both click handlers, and the shared Setup component renders them.
 */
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
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.remotedesktop.compose.components.setup.Setup
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.compose.viewmodels.unifieddownloadmqrdapp.UnifiedDownloadMQRDAppViewModel
import kotlinx.collections.immutable.persistentListOf

fun NavGraphBuilder.unifiedDownloadMQRDAppScreen(
  navigationViewModel: NavigationViewModel,
) {
  // The route is the screen's registered name, so navigation must use the same screenName
  // value to reach it.
  composable(route = RdpaScreenId.UnifiedDownloadMQRDApp.screenName) {
    UnifiedDownloadMQRDAppScreen(navigationViewModel)
  }
}

@Composable
fun UnifiedDownloadMQRDAppScreen(navigationViewModel: NavigationViewModel) {
  // Inside a navigation destination, viewModel() scopes this instance to the destination's back
  // stack entry, so it lives as long as this screen stays on the stack.
  val sendAddComputerEmailViewModel: SendAddComputerEmailViewModel = viewModel()
  // The factory is used only when this owner has no instance yet; on recomposition the stored view
  // model is returned and these arguments are not read again.
  val unifiedDownloadMQRDAppViewModel: UnifiedDownloadMQRDAppViewModel =
      viewModel(
          factory =
              UnifiedDownloadMQRDAppViewModel.getFactory(
                  navigationViewModel, sendAddComputerEmailViewModel))
  // Holds false until the flow emits, so the first frames show no back button; collection pauses
  // while the lifecycle is below started.
  val canNavigateBack by unifiedDownloadMQRDAppViewModel.canNavigateBack.collectAsStateWithLifecycle(false)

  Column(
      modifier = Modifier.testTag(Strings.UnifiedDownloadMQRDAppTestTags.TAG_CONTENT),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    // The first paragraph is formatted with the view model's download link and then run through
    // TextUtils tag parsing, while the second stays plain text; the trailing empty lambda gives
    // Setup no extra content.
    Setup(
        bgResId = R.drawable.unified_download_mqrd,
        titleResId = R.string.unified_download_mqrd_app_title,
        subtitles =
            persistentListOf(
                TextUtils.getAnnotatedStringFromTags(
                    stringResource(
                        id = R.string.unified_download_mqrd_app_paragraph_1,
                        unifiedDownloadMQRDAppViewModel.downloadLink)),
                AnnotatedString(
                    stringResource(id = R.string.unified_download_mqrd_app_paragraph_2)),
            ),
        primaryButton =
            OCDialogButtonConfig(
                text = stringResource(id = R.string.unified_download_companion_app_button_send_app_link),
                icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_email_filled_24),
                onClick =
                    remember(unifiedDownloadMQRDAppViewModel) {
                      { unifiedDownloadMQRDAppViewModel.onSendEmailClicked() }
                    },
                testTag = Strings.UnifiedDownloadMQRDAppTestTags.TAG_BUTTON_SEND_APP_LINK,
            ),
        onCancelSetupClick =
            if (canNavigateBack) {
              // Keyed on the view model, so the same lambda instance is kept across recompositions
              // while canNavigateBack stays true.
              remember(unifiedDownloadMQRDAppViewModel) {
                { unifiedDownloadMQRDAppViewModel.onBackClicked() }
              }
            } else {
              // Passing null gives Setup no back button while navigating back is not allowed.
              null
            },
        cancelButtonTextResId = R.string.unified_download_companion_app_button_back,
    ) {}
  }
}

/**
 * Holds the test tag strings for the Column and the send button; UI tests that look up these nodes
 * must use the same values.
 */
private object Strings {
  object UnifiedDownloadMQRDAppTestTags {
    const val TAG_BUTTON_SEND_APP_LINK = "unified_download_mqrd_app_button_send_app_link"
    const val TAG_CONTENT = "unified_download_mqrd_app_content"
  }
}
