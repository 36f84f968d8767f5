/*
 * Chooses and shows a guidance dialog for a remote computer based on its compatibility status.
 * Four DialogModel instances are built once, when the view model is constructed, and each button
 * on them closes its own dialog through DialogContext. showServerGuidanceDialog asks
 * getServerGuidanceDialog to map the status to one of these models, and getNotAvailableDialog
 * picks between the two not-available variants by service type. The chosen model receives the
 * caller's onClose and is passed to DialogContext.requestShowDialog. Because the models are reused
 * across calls, each call replaces the onClose left on that instance by an earlier call.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance

import androidx.lifecycle.ViewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.utils.gk.GateKeepers

class ServerGuidanceViewModel : ViewModel() {

  /**
   * Resolved through ApplicationScope.get by binding id. The button lambdas below read it only
   * when a button is pressed.
   */
  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)

  /**
   * Must stay declared above computerOutdatedDialog and rdpaOutdatedDialog. Their initializers
   * read isAppRenameEnabled, and property initializers run in declaration order. The flag is read
   * only once, so changing it later does not change the dialog text.
   */
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  /**
   * Strings are resolved from the application context at construction time. This dialog and the
   * MSFT variant share the same body text and differ only in customDialogType.
   */
  private val computerNotAvailableDialog =
      DialogModel(
              body =
                  androidx.compose.ui.text.AnnotatedString(
                      AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.completingsetup.R.string.remote_desktop_server_error_subtitle)),
              customDialogType = CustomDialogType.SERVER_NOT_FOUND_ERROR_MQRD)
          .apply {
            // Inside apply, this is the DialogModel itself, so pressing Got it closes exactly this
            // model.
            this.primaryButton =
                OCDialogButtonConfig(
                    text =
                        AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.dialog_button_got_it),
                    onClick = { dialogContext.closeDialogForDialogModel(this) },
                )
          }

  /**
   * Chosen by getNotAvailableDialog only when the server's service type is MRLink.
   */
  private val computerNotAvailableDialogMsft =
      DialogModel(
              body =
                  androidx.compose.ui.text.AnnotatedString(
                      AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.completingsetup.R.string.remote_desktop_server_error_subtitle)),
              customDialogType = CustomDialogType.SERVER_NOT_FOUND_ERROR_MSFT)
          .apply {
            this.primaryButton =
                OCDialogButtonConfig(
                    text =
                        AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.dialog_button_got_it),
                    onClick = { dialogContext.closeDialogForDialogModel(this) },
                )
          }

  /**
   * Shown when the server side is outdated. It sets only a secondary Cancel button and no primary
   * button. The body text depends on isAppRenameEnabled.
   */
  private val computerOutdatedDialog =
      DialogModel(
              title =
                  androidx.compose.ui.text.AnnotatedString(
                      AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.mqrd_update_needed_dialog_title)),
              body =
                  androidx.compose.ui.text.AnnotatedString(if (gateKeepers.isAppRenameEnabled) {
                    AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.mqrd_outdated_body_virtual_display)
                  }
                  else {
                    AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.mqrd_outdated_body_remote_desktop)
                  }),

              headerIcon =
                  com.lorletix.ocui.compose.icon.OCIconModel
                      .IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_download_filled_24))
          .apply {
            this.secondaryButton =
                OCDialogButtonConfig(
                    text =
                        AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.dialog_button_cancel),
                    onClick = { dialogContext.closeDialogForDialogModel(this) },
                )
          }

  /**
   * Shown when the client side is outdated. Both the title and the body switch on
   * isAppRenameEnabled.
   */
  private val rdpaOutdatedDialog =
      DialogModel(
              title =
                  androidx.compose.ui.text.AnnotatedString(if (gateKeepers.isAppRenameEnabled) {
                    AppContext.requireApplication()
                        .getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.rdpa_update_needed_dialog_title_virtual_display)
                  }
                  else {
                    AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.rdpa_update_needed_dialog_title)
                  }),
              body =
                  androidx.compose.ui.text.AnnotatedString(if (gateKeepers.isAppRenameEnabled) {
                    AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.panel_app_outdated_body_virtual_display)
                  }
                  else {
                    AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.panel_app_outdated_body_remote_desktop)
                  }),

              headerIcon =
                  com.lorletix.ocui.compose.icon.OCIconModel
                      .IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_download_filled_24))
          .apply {
            this.secondaryButton =
                OCDialogButtonConfig(
                    text =
                        AppContext.requireApplication().getString(com.lorletix.remotedesktop.compose.viewmodels.dialogs.R.string.dialog_button_cancel),
                    onClick = { dialogContext.closeDialogForDialogModel(this) },
                )
          }

  /**
   * If the status maps to no dialog, nothing is shown and onClose is never set or called.
   */
  fun showServerGuidanceDialog(
    server: MrdsRemoteComputer,
    onClose: () -> Unit = {},
  ) {

    // Show the not available error dialog if there is not enough information to know
    val serverGuidanceDialog = getServerGuidanceDialog(server)

    if (serverGuidanceDialog != null) {
      // Writes onto a shared, long-lived model, so this overwrites any onClose set by a previous
      // call.
      serverGuidanceDialog.onClose = onClose
      dialogContext.requestShowDialog(serverGuidanceDialog)
    }
  }

  private fun getServerGuidanceDialog(server: MrdsRemoteComputer): DialogModel? {
    // Example: OFFLINE with serverType MRLink gives computerNotAvailableDialogMsft.
    // INCOMPATIBLE_SERVER_OUTDATED gives computerOutdatedDialog whatever the type. Any status not
    // listed gives null.
    return when (server.compatibilityStatus) {
      MrdsRemoteServerCompatibilityStatus.NOT_AVAILABLE,
      MrdsRemoteServerCompatibilityStatus.OFFLINE -> getNotAvailableDialog(server.serverType)
      MrdsRemoteServerCompatibilityStatus.UNKNOWN -> getNotAvailableDialog(server.serverType)
      MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_SERVER_OUTDATED -> computerOutdatedDialog
      MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_CLIENT_OUTDATED -> rdpaOutdatedDialog
      else -> null
    }
  }

  /**
   * A null serverType falls to else, so it gets the non-MSFT computerNotAvailableDialog.
   */
  private fun getNotAvailableDialog(serverType: MrdsServiceType?): DialogModel {
    return when (serverType) {
      MrdsServiceType.MRLink -> computerNotAvailableDialogMsft
      else -> computerNotAvailableDialog
    }
  }
}
