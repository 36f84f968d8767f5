/*
 * Shows an error dialog for a remote desktop server that cannot be reached. It has a
 * desktop-unavailable icon, a title, up to two buttons and server guidance text. It gets a shared
 * DialogContext from the application scope. Each button closes the dialog through that context
 * before running the model's own click handler.
 */
package com.lorletix.remotedesktop.compose.dialogs.servernotfounderror

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL.id
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.popup.OCDialog
import com.lorletix.remotedesktop.compose.components.serverguidance.ServerGuidance
import com.lorletix.remotedesktop.compose.components.serverguidance.ServerGuidanceType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel

/**
 * serverGuidance and infoGuidance are passed unchanged to ServerGuidance; infoGuidance defaults to
 * null.
 */
@Composable
fun ServerNotFoundErrorDialog(
    dialog: DialogModel,
    serverGuidance: List<ServerGuidanceType>,
    infoGuidance: ServerGuidanceType? = null,
) {
  // The binding is read through a property delegate, and only the button click handlers use it.
  val dialogContext: DialogContext by
      ApplicationScope.get(
          id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)

  // An empty model title falls back to the default error title. A null button config leaves that
  // button out, and a config with null text shows an empty label. A click closes the dialog first,
  // then looks up the model's button again and runs its handler if it has one.
  OCDialog(
      title =
          dialog.title.ifEmpty { AnnotatedString(stringResource(R.string.remote_desktop_server_error_title)) },
      primaryButton = dialog.primaryButton?.let { config ->
          OCDialogButtonConfig(
              text = config.text ?: "",
              onClick = {
                  dialogContext.closeDialog()
                  dialog.primaryButton?.onClick?.invoke()
              },
          )
      },
      secondaryButton = dialog.secondaryButton?.let { config ->
          OCDialogButtonConfig(
              text = config.text ?: "",
              onClick = {
                  dialogContext.closeDialog()
                  dialog.secondaryButton?.onClick?.invoke()
              },
          )
      },
      header =
          OCDialogHeader.Icon(
              iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_desktop_not_available_filled_24),
              contentDescription = stringResource(R.string.remote_desktop_server_error_icon_description),
          ),
  ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
          // The guidance is laid out from the top-start corner, inside the padding that OCDialog
          // passes in.
          ServerGuidance(serverGuidance, infoGuidance)
        }
      }
}
