/*
 * Offers, at most once per view-model instance, a dialog asking the user to make the currently
 * connected server the default. The dialog model is built at construction from the connected
 * device's server name and a gatekeeper-chosen body string. Its secondary button writes an empty
 * default server, and its primary button stores the connected server's URI. showIfRequired checks
 * the settings service before requesting the model through the shared dialog context, and
 * closePrompt dismisses that same model.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs.defaultserverprompt

import android.util.Log
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R
import com.lorletix.remotedesktop.utils.gk.GateKeepers

class DefaultServerPromptDialogViewModel : ViewModel() {
  private val connectionInteractor by
      ApplicationScope.withCompanion<ConnectionInteractor>().getForApp<ConnectionInteractor>()

  private val dialogContext by
      ApplicationScope.withCompanion<DialogContext>().getForApp<DialogContext>()
  private val rdssAPI by ApplicationScope.withCompanion<RDSSAPI>().getForApp<RDSSAPI>()
  private val gateKeepers by ApplicationScope.withCompanion<GateKeepers>().getForApp<GateKeepers>()

  // Set once this instance has requested the prompt, so it is offered at most once
  private var wasShown = false

  /**
   * Title and body strings are resolved once, when the view model is created, so the title names
   * the server connected at that moment; with no connected device the name is replaced by an empty
   * string.
   */
  private val dialogModel =
      DialogModel(
              title =
                  AnnotatedString(
                      AppContext.requireApplication()
                          .getString(
                              R.string.default_server_prompt_title,
                              connectionInteractor.connectedDevice.value?.server?.serverName ?: "")),
              body =
                  AnnotatedString(
                      AppContext.requireApplication()
                          .getString(
                              if (gateKeepers.isAppRenameEnabled)
                                  R.string.default_server_prompt_body_virtual_display
                              else R.string.default_server_prompt_body)))
          .apply {
            // Logs the "each time" choice, writes an empty default server and closes the dialog;
            // inside apply, this is the DialogModel, so the matching dialog is closed.
            secondaryButton =
                OCDialogButtonConfig(
                    text =
                        AppContext.requireApplication()
                            .getString(R.string.default_server_prompt_each_time_select),
                    onClick = {
                      RemoteDesktopTelemetry.event("default_server_prompt_each_time")
                          .log(TAG, Log.DEBUG)
                      rdssAPI.settingsService.setDefaultServer("")
                      dialogContext.closeDialogForDialogModel(this)
                    })
            // Closes the dialog first, then stores the connected server's URI as the default.
            primaryButton =
                OCDialogButtonConfig(
                    text =
                        AppContext.requireApplication()
                            .getString(R.string.default_server_prompt_set_default),
                    onClick = {
                      dialogContext.closeDialogForDialogModel(this)
                      setDefaultServer()
                    })
          }

  fun showIfRequired() {
    BLog.d(TAG, "show ${rdssAPI.settingsService.defaultServer.value}")
    BLog.d(TAG, "isPromptEnabled ${rdssAPI.settingsService.defaultServerSettings.value.isPromptEnabled}")
    BLog.d(TAG, "!wasShown ${!wasShown}")
    BLog.d(TAG, "defaultServer.isEmpty ${rdssAPI.settingsService.defaultServer.value.isEmpty()}")
    BLog.d(TAG, "show ${rdssAPI.settingsService.defaultServerSettings.value.numberOfConnectionsToCandidate}")


    // All four must hold. For example, with the prompt enabled, not yet shown, an empty default
    // and 3 connections (3 >= 3), the dialog is requested; with 2 connections nothing happens.
    if ((rdssAPI.settingsService.defaultServerSettings.value.isPromptEnabled) &&
        !wasShown &&
        (rdssAPI.settingsService.defaultServer.value.isEmpty()) &&
        rdssAPI.settingsService.defaultServerSettings.value.numberOfConnectionsToCandidate >=
            NUMBER_CONNECTIONS_BEFORE_DEFAULT_PROMPT) {
      // Set before the request so later calls on this instance skip the prompt.
      this.wasShown = true
      RemoteDesktopTelemetry.event("default_server_prompt_shown").log(TAG, Log.DEBUG)
      dialogContext.requestShowDialog(this.dialogModel)
    }
  }

  fun closePrompt() {
    dialogContext.closeDialogForDialogModel(dialogModel)
  }

  /**
   * Reads the URI at click time, not construction time; a null or empty URI leaves the default
   * server setting unchanged.
   */
  private fun setDefaultServer() {
    val serverUri = connectionInteractor.connectedDevice.value?.server?.serverUri
    if (!serverUri.isNullOrEmpty()) {
      RemoteDesktopTelemetry.event("default_server_prompt_set_default")
              .message("serverUri: $serverUri")
              .log(TAG, Log.DEBUG)
      rdssAPI.settingsService.setDefaultServer(serverUri)
    }
  }
}

private const val TAG = "DefaultServerPromptDialogViewModel"

/**
 * Minimum connection count before the prompt may appear.
 */
private const val NUMBER_CONNECTIONS_BEFORE_DEFAULT_PROMPT = 3
