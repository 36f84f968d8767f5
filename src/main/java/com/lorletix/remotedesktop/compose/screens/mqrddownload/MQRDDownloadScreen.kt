/*
 * Registers a navigation destination and renders a setup screen explaining how to install a
 * companion app and pair a computer, with one button that asks a view model to send an email. The
 * composable obtains that view model from the current owner and a gatekeeper object from an
 * application-scoped injector, whose mqrdDownloadLink is inserted into the second paragraph.
 * Strings and the icon are read from resources, then handed to Setup, which lays out the
 * background, title, body column and primary button.
 */
package com.lorletix.remotedesktop.compose.screens.mqrddownload

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.components.setup.Setup
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.compose.screens.modal.R as ModalR

import kotlinx.collections.immutable.persistentListOf

fun NavGraphBuilder.mqrdDownloadScreen() {
  // The route is RdpaScreenId.MQRDDownload.screenName, so navigating to that name shows this
  // screen; nothing is read from the back stack entry.
  composable(route = RdpaScreenId.MQRDDownload.screenName) { MQRDDownloadScreen() }
}

@Composable
fun MQRDDownloadScreen() {
  // Setting up ViewModel
  val viewModel: SendAddComputerEmailViewModel = viewModel()
  // Read through property delegation from the application scope using the generated binding id;
  // only mqrdDownloadLink is used below.
  val gatekeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  // Primary button
  val confirmButtonText = stringResource(ModalR.string.remote_desktop_modal_send_app_download)
  // The drawable comes from the shared common UI resource class rather than this module's R.
  val confirmButtonIcon =
      OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_install_filled_24)
  // Keyed on viewModel, the same lambda survives recompositions, so the button config keeps a
  // stable onClick; a different view model instance produces a new lambda.
  val confirmButtonClick = remember(viewModel) { { viewModel.launchSendMQRDEmail() } }

  // The primary button is the only action offered.
  Setup(
      bgResId = R.drawable.pair_apple_cover,
      titleResId = ModalR.string.remote_desktop_modal_title_how_to_pair_your_computer,
      content = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth(1f).padding(horizontal = 24.dp)) {
              OCText(
                  text = stringResource(ModalR.string.remote_desktop_modal_install_meta_quest_body_1),
                  style = OCTypography.body1,
              )
              // The link fills the resource's format argument first, then
              // getAnnotatedStringFromTags converts tags in the finished text into an annotated
              // string.
              OCText(
                  text =
                      TextUtils.getAnnotatedStringFromTags(
                          stringResource(
                              ModalR.string.remote_desktop_modal_install_meta_quest_body_2_with_link,
                              gatekeepers.mqrdDownloadLink)),
                  style = OCTypography.body1,
                  modifier = Modifier.padding(bottom = 8.dp),
              )
              OCText(
                  text = stringResource(ModalR.string.remote_desktop_modal_install_meta_quest_body_3),
                  style = OCTypography.body1,
              )
            }
      },
      primaryButton =
          OCDialogButtonConfig(
              text = confirmButtonText,
              icon = confirmButtonIcon,
              onClick = confirmButtonClick,
          ))
}
