/*
 * Renders the remote-desktop device picker dialog from flows exposed by ModalDiscoveryViewModel
 * and DeviceInteractor. Each flow is collected as lifecycle-aware state, with a fallback initial
 * value where one is given. The list shows the connected server first with a checkmark, then each
 * not-connected server, then an add-device row. A manage-devices row follows when paired devices
 * exist and nothing is connected. Row and button clicks are forwarded to the view model, and
 * Disconnect, Cancel and manage-devices also finish the hosting activity. A LaunchedEffect keyed
 * on the auto-connect server id starts automatic connection whenever that id changes to a
 * non-empty value.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.popup.OcDialogListItemTrailingContent
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ModalDiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ServerStatus
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.collections.immutable.persistentMapOf

private val TAG = "ModalAvailableComputers"

@Composable
fun ModalAvailableComputers(modalDiscoveryViewModel: ModalDiscoveryViewModel) {
  // The cast throws ClassCastException if the composition's context is not an Activity, so this
  // dialog must be hosted directly by one; every finish() call below relies on it.
  val activity = LocalContext.current as Activity

  // Both dependencies are obtained through property delegation on ApplicationScope.get;
  // gateKeepers is only read to choose which app name appears in the title.
  val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  val deviceInteractor: DeviceInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)

  // Until each flow emits, the initial values apply: no connected server, an empty list, an empty
  // auto-connect id (which the effect below skips), not waiting, and Wi-Fi assumed present, so the
  // add-device row does not start out disabled.
  val connectedServerState = modalDiscoveryViewModel.connectedServer.collectAsStateWithLifecycle(null)
  val notConnectedServersState =
      modalDiscoveryViewModel.notConnectedServers.collectAsStateWithLifecycle(emptyList())
  val autoConnectServerState =
      modalDiscoveryViewModel.autoConnectServer.collectAsStateWithLifecycle("")
  val waitingToDiscoverState =
      modalDiscoveryViewModel.waitingToDiscoverDefaultServer.collectAsStateWithLifecycle(false)
  // connectingDeviceText and hasUserPairedDevices are collected without an initial value, which
  // the library allows only for state flows that already hold a current value;
  // connectingDeviceText is later looked up by serverUri for each row.
  val connectingTextState = modalDiscoveryViewModel.connectingDeviceText.collectAsStateWithLifecycle()
  val hasWifiState = modalDiscoveryViewModel.hasWifi.collectAsStateWithLifecycle(true)
  val hasUserPairedDevicesState = deviceInteractor.hasUserPairedDevices.collectAsStateWithLifecycle()

  // Inline content referenced by the "usb_icon" key in server body texts
  val usbInlineContent =
      remember {
        // remember builds the map once for this composition, so every list item receives the same
        // instance; the 16sp square placeholder keeps the icon centered on the text line.
        persistentMapOf(
            "usb_icon" to
                InlineTextContent(
                    Placeholder(16.sp, 16.sp, PlaceholderVerticalAlign.TextCenter),
                ) { OCTintedIcon(model = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_usb_24), tint = OCColor.toColor(com.lorletix.common.ocui.R.attr.ocIconPrimary)) },
        )
      }

  // This sits in the composable body, so it logs again on every recomposition, such as each time
  // one of the collected states changes.
  BLog.d(TAG, "start listening for default server - discovery list unification disabled")

  // Connect automatically whenever a non-empty auto-connect server is reported
  LaunchedEffect(autoConnectServerState.value) {
    // The effect restarts only when the id changes, so the same id reported twice in a row does
    // not trigger a second connect. The server, connection and medium types come from the
    // currently connected server and are null when none is connected. For example, id "abc" with
    // no connection passes three nulls.
    if (autoConnectServerState.value.isNotEmpty()) {
      val computer = connectedServerState.value
      modalDiscoveryViewModel.onAutoConnectServer(
          serverId = autoConnectServerState.value,
          activity = activity,
          serverType = computer?.serverType,
          connectionType = computer?.connectionType,
          connectionMedium = computer?.connectionMedium)
    }
  }

  // The title uses one of two app-name strings depending on the gate flag. The Disconnect button
  // exists only while a server is connected, because let yields null otherwise, which leaves
  // Cancel as the only button.
  OCDialogContent(
      title =
          AnnotatedString(
              stringResource(
                  if (gateKeepers.isAppRenameEnabled) com.lorletix.remotedesktop.R.string.virtual_display_app_name
                  else com.lorletix.remotedesktop.R.string.remote_desktop_app_name)),
      primaryButton = connectedServerState.value?.let {
        OCDialogButtonConfig(
            text = stringResource(R.string.remote_desktop_modal_disconnect_button),
            style = OCButtonStyle.Danger,
            onClick = {
              modalDiscoveryViewModel.onDisconnectClick()
              activity.finish()
            },
        )
      },
      secondaryButton =
          OCDialogButtonConfig(
              text = stringResource(R.string.remote_desktop_modal_cancel),
              onClick = { activity.finish() },
          ),
      header =
          OCDialogHeader.Icon(
              iconModel = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_remote_desktop_filled_24),
              contentDescription =
                  stringResource(R.string.remote_desktop_modal_header_icon_content_description),
          ),
      verticalScrollEnabled = true,
  ) { paddingValues ->
    BodyText(
        text = stringResource(R.string.remote_desktop_modal_search_device_instruction),
        modifier = Modifier.padding(bottom = 12.dp).testTag("modal_computers_list"),
    )
    // While the default server is still being discovered, only the instruction text shows and the
    // whole list is withheld.
    if (!waitingToDiscoverState.value) {
      // The list, including the add-device and manage rows, appears only if at least one server is
      // known. With no connected server and an empty list, nothing is drawn below the instruction.
      if (connectedServerState.value != null || !notConnectedServersState.value.isEmpty()) {
        List {
          // Row keys are serverUri values plus the fixed strings used below, so they must stay
          // distinct within this list.
          connectedServerState.value?.let { computer ->
            item(key = computer.serverUri) {
              Item(
                  title = AnnotatedString(modalDiscoveryViewModel.getTitleText(computer)),
                  body = modalDiscoveryViewModel.getServerBody(computer),
                  media = icon(modalDiscoveryViewModel.getDeviceIcon(computer)),
                  inlineContent = usbInlineContent,
                  onClick = { modalDiscoveryViewModel.onServerClick(computer, activity) },
                  trailingContent = OcDialogListItemTrailingContent.Checkmark,
              )
            }
          }
          // Each not-connected server is rendered with a status looked up from the view model for
          // that row.
          items(
              items = notConnectedServersState.value,
              key = { computer -> computer.serverUri }) { computer ->
                val status = modalDiscoveryViewModel.getStatus(computer)
                // Rows for servers offline with no Wi-Fi or no internet are drawn disabled.
                // CONNECTING shows a spinner, and every other status gets no trailing content.
                val isNoWifiOrNoInternet =
                    status == ServerStatus.OFFLINE_NO_WIFI || status == ServerStatus.OFFLINE_NO_INTERNET
                val isConnecting = status == ServerStatus.CONNECTING

                // The body receives the connecting text for this server, or null when the map has
                // no entry for its URI.
                Item(
                    title = AnnotatedString(modalDiscoveryViewModel.getTitleText(computer)),
                    body =
                        modalDiscoveryViewModel.getServerBody(
                            computer, connectingTextState.value[computer.serverUri]),
                    media = icon(modalDiscoveryViewModel.getDeviceIcon(computer)),
                    inlineContent = usbInlineContent,
                    enabled = !isNoWifiOrNoInternet,
                    trailingContent = if (isConnecting) OcDialogListItemTrailingContent.Spinner else null,
                    onClick = { modalDiscoveryViewModel.onServerClick(computer, activity) },
                )
              }
          // Add-device is enabled only when Wi-Fi is reported and no server is connected. Its body
          // shows the connect-Wi-Fi text only when hasWifi is false.
          item(key = "add_new_device") {
            Item(
                title = stringResource(R.string.remote_desktop_modal_add_new_device),
                body =
                    if (hasWifiState.value == false) {
                      stringResource(R.string.remote_desktop_modal_connect_wifi_button)
                    } else {
                      null
                    },
                media = icon(OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_add_filled_24)),
                onClick = {
                  if (connectedServerState.value != null) {
                    modalDiscoveryViewModel.onDisconnectClick()
                  }
                  modalDiscoveryViewModel.onAddNewDeviceClick()
                },
                enabled = hasWifiState.value && connectedServerState.value == null,
            )
          }
          // Manage-devices needs both paired devices and no connection. Its click hands the
          // activity to the view model before finishing it.
          if (hasUserPairedDevicesState.value && connectedServerState.value == null) {
            item(key = "manage_devices") {
              Item(
                  title = stringResource(R.string.remote_desktop_modal_managed_paired_devices_button),
                  media = icon(OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_list_checked_filled_24)),
                  trailingContent = OcDialogListItemTrailingContent.Chevron,
                  onClick = {
                    modalDiscoveryViewModel.onManageDevicesClick(activity)
                    activity.finish()
                  },
              )
            }
          }
        }
      }
    }
  }
}
