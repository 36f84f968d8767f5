/*
 * Shows a pairing dialog composable with an image header, a title, three body paragraphs and two
 * buttons, all laid out by OCDialogContent. The primary button asks SendAddComputerEmailViewModel
 * to launch its MQRD email. The secondary button finishes the hosting activity. The second
 * paragraph fills a string resource with a link from GateKeepers and turns its tags into an
 * AnnotatedString through TextUtils.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.utils.gk.GateKeepers

@Composable
public fun ModalPromptSetupMQRD() {
  // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recompositions
  // reuse one view model instead of creating a new one.
  val sendAddComputerEmailViewModel = viewModel<SendAddComputerEmailViewModel>()
  // Obtained as a property delegate from ApplicationScope by binding id; only its mqrdDownloadLink
  // is read, in the second body paragraph.
  val gatekeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  val localContext = LocalContext.current
  // The safe cast gives null when the context is not an Activity, and the cancel button then does
  // nothing because of activity?.finish().
  val activity = localContext as? Activity
  val title =
      AnnotatedString(
          stringResource(R.string.remote_desktop_modal_title_how_to_pair_your_computer))
  val image = OCImageModel.Resource(R.drawable.pair_apple_cover)
  val positiveButtonConfig =
      OCDialogButtonConfig(
          text = stringResource(R.string.remote_desktop_modal_send_app_download),
          icon =
              OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_install_filled_24),
          onClick = { sendAddComputerEmailViewModel.launchSendMQRDEmail() })
  val negativeButtonConfig =
      OCDialogButtonConfig(
          text = stringResource(R.string.remote_desktop_modal_cancel),
          onClick = { activity?.finish() })
  OCDialogContent(
      title = title,
      header = OCDialogHeader.Image(image),
      primaryButton = positiveButtonConfig,
      secondaryButton = negativeButtonConfig,
      bodyContent = { padding ->
        Column(
            modifier = Modifier.padding(padding).testTag("modal_welcome_content"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
          OCText(
              text = stringResource(R.string.remote_desktop_modal_install_meta_quest_body_1),
              style = OCTypography.body1,
          )
          // The link is the format argument of the resource string, and TextUtils converts the
          // tags in the formatted text into an AnnotatedString.
          OCText(
              text =
                  TextUtils.getAnnotatedStringFromTags(
                      stringResource(
                          R.string.remote_desktop_modal_install_meta_quest_body_2_with_link,
                          gatekeepers.mqrdDownloadLink)),
              style = OCTypography.body1,
              modifier = Modifier.padding(bottom = 8.dp))
          OCText(
              text = stringResource(R.string.remote_desktop_modal_install_meta_quest_body_3),
              style = OCTypography.body1,
          )
        }
      })
}
