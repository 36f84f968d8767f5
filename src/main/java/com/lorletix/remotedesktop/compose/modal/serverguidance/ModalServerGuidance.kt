/*
 * Shows the guidance dialog for a discovered server, driven by the serverGuidance flow of
 * ModalDiscoveryViewModel. Until that flow emits a non-null ServerGuidanceInfo, nothing is drawn.
 * Once it does, the info's serverStatus picks the download icon, the cancel button and the body
 * text; for any other status, serverType picks a checklist of ServerGuidance steps. Clicks go back
 * to the view model: the primary action gets the status and the current Activity, and cancel calls
 * closeServerGuidance. A GateKeepers flag picks between two wordings of the outdated messages.
 */
package com.lorletix.remotedesktop.compose.modal.serverguidance

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.common.ocui.R as OCVectorIconsR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.compose.components.serverguidance.ServerGuidance
import com.lorletix.remotedesktop.compose.components.serverguidance.ServerGuidanceType
import com.lorletix.remotedesktop.compose.screens.modal.R as ServerGuidanceR
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R as ViewModelDialogsR
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ModalDiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ServerGuidanceInfo
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ServerStatus
import com.lorletix.remotedesktop.utils.gk.GateKeepers

@Composable
fun ModalServerGuidance(modalDiscoveryViewModel: ModalDiscoveryViewModel) {
  // Collection pauses while the lifecycle is below STARTED. The null initial value keeps the
  // dialog hidden until the view model's first emission.
  val serverGuidanceInfoState =
      modalDiscoveryViewModel.serverGuidance.collectAsStateWithLifecycle(initialValue = null)
  // Precondition: the composition's context must itself be an Activity, since this unchecked cast
  // throws otherwise. The activity is only handed on through the primary button click.
  val activity = LocalContext.current as Activity
  // Resolved lazily from the application scope by binding id, and read only inside the two
  // outdated-body branches below.
  val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  // A null state emits no UI at all, so whether the dialog is on screen follows what the flow
  // currently holds.
  serverGuidanceInfoState.value?.let { serverGuidanceInfo ->
    val titleRes = AnnotatedString(stringResource(serverGuidanceInfo.titleResId))

    // A null primaryActionButtonResId leaves the dialog without a primary button. The click lambda
    // captures the serverStatus of this composition and passes it with the activity.
    val primaryButtonConfig =
        serverGuidanceInfo.primaryActionButtonResId?.let { primaryActionButtonResId ->
          OCDialogButtonConfig(
              text = stringResource(primaryActionButtonResId),
              onClick = {
                modalDiscoveryViewModel.onServerGuidancePrimaryActionButtonClick(
                    serverGuidanceInfo.serverStatus, activity)
              })
        }

    // Kept as one lambda so the cancel button has a single dismissal path through the view model.
    val onCancelButtonClick = { modalDiscoveryViewModel.closeServerGuidance() }
    // Only the three update-related statuses get a cancel button. Every other status yields null,
    // so those dialogs have at most the primary button.
    val secondaryButtonConfig =
        when (serverGuidanceInfo.serverStatus) {
          ServerStatus.SERVER_OUTDATED,
          ServerStatus.RDPA_OUTDATED,
          ServerStatus.EXPIRED ->
              OCDialogButtonConfig(
                  text =
                      stringResource(
                          id = ViewModelDialogsR.string.dialog_button_cancel,
                      ),
                  onClick = onCancelButtonClick)
          else -> null
        }

    // This uses the same three statuses as the cancel button, so an update dialog always shows
    // both a download icon and a cancel button, and other statuses show neither.
    val icon =
        when (serverGuidanceInfo.serverStatus) {
          ServerStatus.SERVER_OUTDATED,
          ServerStatus.RDPA_OUTDATED,
          ServerStatus.EXPIRED ->
              OCIconModel.IconRes(OCVectorIconsR.drawable.oc_icon_download_filled_24)
          else -> null
        }
    // A null icon leaves the header null, and the dialog then renders without an icon. When
    // present, the icon carries a localized content description for accessibility.
    val iconConfig =
        icon?.let {
          OCDialogHeader.Icon(
              it,
              stringResource(
                  ServerGuidanceR.string
                      .remote_desktop_server_guidance_download_icon_content_description))
        }

    // OCDialogContent passes its own content padding into the body lambda. The Column applies that
    // padding first, then adds 12dp at the bottom.
    OCDialogContent(
        title = titleRes,
        primaryButton = primaryButtonConfig,
        secondaryButton = secondaryButtonConfig,
        header = iconConfig) { paddingValues ->
          Column(
              modifier = Modifier.padding(paddingValues).padding(bottom = 12.dp),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start) {
                when (serverGuidanceInfo.serverStatus) {
                  // An outdated server shows one of two body strings, chosen by
                  // isAppRenameEnabled. For example, with the flag on it uses the virtual_display
                  // wording.
                  ServerStatus.SERVER_OUTDATED -> {
                    OCText(
                        text =
                            stringResource(
                              if (gateKeepers.isAppRenameEnabled) {
                                ViewModelDialogsR.string.mqrd_outdated_body_virtual_display
                              } else {
                                ViewModelDialogsR.string.mqrd_outdated_body_remote_desktop
                              },
                            ),
                        style = OCTypography.body1,
                        modifier = Modifier.padding(horizontal = 24.dp))
                  }
                  // An outdated panel app uses the same flag switch, between its own pair of
                  // strings.
                  ServerStatus.RDPA_OUTDATED -> {
                    OCText(
                        text =
                            stringResource(
                              if (gateKeepers.isAppRenameEnabled) {
                                ViewModelDialogsR.string.panel_app_outdated_body_virtual_display
                              } else {
                                ViewModelDialogsR.string.panel_app_outdated_body_remote_desktop
                              },
                            ),
                        style = OCTypography.body1,
                        modifier = Modifier.padding(horizontal = 24.dp))
                  }
                  // An expired status has a single body string, whatever the gatekeeper flag says.
                  ServerStatus.EXPIRED -> {
                    OCText(
                        text =
                            stringResource(
                                ServerGuidanceR.string
                                    .remote_desktop_server_guidance_expired_body,
                            ),
                        style = OCTypography.body1,
                        modifier = Modifier.padding(horizontal = 24.dp))
                  }
                  else -> {
                    // For all remaining statuses, the server type picks the checklist. A type
                    // other than MRLink or MQRD renders an empty body, leaving only the title and
                    // any primary button.
                    when (serverGuidanceInfo.serverType) {
                      MrdsServiceType.MRLink -> {
                        // MRLink lists three steps and adds a network-type info note below them.
                        ServerGuidance(
                            serverGuidanceTypes =
                                listOf<ServerGuidanceType>(
                                    ServerGuidanceType.TURN_ON_PC,
                                    ServerGuidanceType.SAME_NETWORK,
                                    ServerGuidanceType.MR_LINK_ALLOW_CONNECTIONS,
                                ),
                            infoGuidance = ServerGuidanceType.INFO_NETWORK_TYPE,
                        )
                      }
                      MrdsServiceType.MQRD -> {
                        // MQRD lists three steps, ending with using the same account on server and
                        // headset, and shows no info note.
                        ServerGuidance(
                            serverGuidanceTypes =
                                listOf(
                                    ServerGuidanceType.TURN_ON_PC,
                                    ServerGuidanceType.MQRD_OPEN,
                                    ServerGuidanceType.SAME_ACCOUNT_SERVER_HEADSET),
                        )
                      }
                      else -> {}
                    }
                  }
                }
              }
        }
  }
}
