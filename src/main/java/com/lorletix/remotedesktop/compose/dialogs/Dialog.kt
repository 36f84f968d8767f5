/*
 * Reads the current dialog from the view model's dialog flow and renders it, sending
 * server-not-found and theater-view types to dedicated composables and every other type to a
 * generic OCDialog layout. The server-not-found variants share one composable and differ only in
 * the guidance steps and info hint they pass. When the flow holds null, nothing is drawn.
 */
package com.lorletix.remotedesktop.compose.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.facebook.debug.log.BLog
import com.lorletix.ocui.compose.popup.OCDialog
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.components.serverguidance.ServerGuidanceType
import com.lorletix.remotedesktop.compose.dialogs.servernotfounderror.ServerNotFoundErrorDialog
import com.lorletix.remotedesktop.compose.dialogs.theaterview.TheaterViewDialog
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogViewModel

private const val TAG = "Dialog"

@Composable
fun Dialog(viewModel: DialogViewModel) {
  // The initial null means nothing renders until the flow first emits; collection follows the
  // lifecycle, so updates are not gathered while the owner is below the started state.
  val model by viewModel.dialogContext.dialog.collectAsStateWithLifecycle(initialValue = null)
  model?.let {
    // This runs during composition, so it logs again on every recomposition while a dialog is
    // showing.
    BLog.i(TAG, "showing dialog: ${it.title}")
    when (it.customDialogType) {
      // This list adds a third step beyond the setup variant's two, which the setup variant leaves
      // out.
      CustomDialogType.SERVER_NOT_FOUND_ERROR_MSFT ->
          ServerNotFoundErrorDialog(
              dialog = it,
              serverGuidance =
                  listOf(
                      ServerGuidanceType.TURN_ON_PC,
                      ServerGuidanceType.SAME_NETWORK,
                      ServerGuidanceType.MR_LINK_ALLOW_CONNECTIONS),
              infoGuidance = ServerGuidanceType.INFO_NETWORK_TYPE)

      CustomDialogType.SERVER_NOT_FOUND_DURING_SETUP ->
          ServerNotFoundErrorDialog(
              dialog = it,
              serverGuidance =
                  listOf(ServerGuidanceType.TURN_ON_PC, ServerGuidanceType.SAME_NETWORK),
              infoGuidance = ServerGuidanceType.INFO_NETWORK_TYPE)

      // No infoGuidance is passed here, so the dialog's own default applies.
      CustomDialogType.SERVER_NOT_FOUND_ERROR_MQRD ->
          ServerNotFoundErrorDialog(
              dialog = it,
              serverGuidance =
                  listOf(
                      ServerGuidanceType.TURN_ON_PC,
                      ServerGuidanceType.MQRD_OPEN,
                      ServerGuidanceType.SAME_ACCOUNT_SERVER_HEADSET))

      // Only the two callbacks are forwarded, so the model's title, body and buttons do not reach
      // this dialog.
      CustomDialogType.THEATER_VIEW ->
          TheaterViewDialog(
              onContinue = it.onContinue,
              onCancel = it.onClose,
          )
      else -> StandardDialog(it)
    }
  }
}

/**
 * Maps a DialogModel onto OCDialog, filling default test tags and choosing at most one header.
 */
@Composable
internal fun StandardDialog(dialog: DialogModel) {
  // Each button keeps its own testTag if set, otherwise gets a fixed default; a null button stays
  // null.
  OCDialog(
      title = dialog.title,
      primaryButton =
          dialog.primaryButton?.copy(testTag = dialog.primaryButton?.testTag ?: "dialog_primary_button"),
      secondaryButton =
          dialog.secondaryButton?.copy(testTag = dialog.secondaryButton?.testTag ?: "dialog_secondary_button"),
      header =
          when {
            // An image takes precedence when both image and icon are set.
            dialog.headerImage != null -> OCDialogHeader.Image(requireNotNull(dialog.headerImage))
            dialog.headerIcon != null ->
                OCDialogHeader.Icon(
                    iconModel = requireNotNull(dialog.headerIcon),
                    contentDescription =
                        stringResource(
                            id = R.string.remote_desktop_standard_dialog_header_icon_description))
            else -> null
          }) { paddingValues ->
        dialog.body?.let {
          // The body is optional; the padding supplied by OCDialog positions the text inside the
          // dialog content.
          OCText(
              text = it,
              style = OCTypography.body2,
              modifier = Modifier.padding(paddingValues))
        }
      }
}
