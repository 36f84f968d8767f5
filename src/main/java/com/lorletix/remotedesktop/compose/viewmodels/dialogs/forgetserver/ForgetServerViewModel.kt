/*
 * Asks the user to confirm forgetting one paired computer, and removes it when confirmed. Each
 * instance is bound to one server URI and one persisted session id, supplied through the companion
 * factory. show requests the dialog via the shared dialog context; cancel only closes it, while
 * the primary button closes it and then runs forgetServer. forgetServer unpairs the server,
 * broadcasts a refresh of paired computers, clears the default server if it matches, and removes
 * the saved session.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs.forgetserver

import android.util.Log
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.kinject.ApplicationScope
import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.interactor.sessionrestore.SessionRestoreInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R
import com.lorletix.remotedesktop.rdlauncher.RDIntents

/**
 * serverUri drives unpairing and the default-server match; persistedServerId is used only to
 * remove the restorable session.
 */
class ForgetServerViewModel(private val serverUri: String, private val persistedServerId: String) : ViewModel() {
  private val dialogContext by
      ApplicationScope.withCompanion<DialogContext>().getForApp<DialogContext>()
  private val rdssAPI by ApplicationScope.withCompanion<RDSSAPI>().getForApp<RDSSAPI>()
  private val deviceInteractor by
      ApplicationScope.withCompanion<DeviceInteractor>().getForApp<DeviceInteractor>()
  private val sessionRestoreInteractor by
      ApplicationScope.withCompanion<SessionRestoreInteractor>()
          .getForApp<SessionRestoreInteractor>()

  private val dialogModel =
      DialogModel(
              title =
                  AnnotatedString(
                      AppContext.requireApplication().getString(R.string.forget_computer)),
              body =
                  AnnotatedString(
                      AppContext.requireApplication().getString(R.string.forget_computer_body)))
          .apply {
            // Closes the dialog before forgetting, so the removal runs after dismissal.
            primaryButton =
                OCDialogButtonConfig(
                    text = AppContext.requireApplication().getString(R.string.forget_computer),
                    onClick = {
                      dialogContext.closeDialogForDialogModel(this)
                      forgetServer()
                    })
            secondaryButton =
                OCDialogButtonConfig(
                    text =
                        AppContext.requireApplication().getString(R.string.dialog_button_cancel),
                    onClick = { dialogContext.closeDialogForDialogModel(this) })
          }

  fun show() {
    dialogContext.requestShowDialog(dialogModel)
  }

  /**
   * Unpairing happens before the refresh broadcast so listeners reload the updated paired list;
   * default and session cleanup follow.
   */
  fun forgetServer() {
    RemoteDesktopTelemetryDiscovery.logForgetServerAttempted(serverUri, TAG)
    deviceInteractor.unpairServer(serverUri)
    RDIntents.broadcastRefreshPairedComputers(AppContext.requireApplication())
    removeDefaultServer()
    sessionRestoreInteractor.removeSession(persistedServerId)
  }

  /**
   * Exact string comparison: only when this server is the stored default is the default cleared to
   * an empty string; otherwise it stays as is.
   */
  private fun removeDefaultServer() {
    if (serverUri == rdssAPI.settingsService.defaultServer.value) {
      RemoteDesktopTelemetry.event("default_server_remove_default")
              .message("serverUri: $serverUri")
              .log(TAG, Log.DEBUG)
      rdssAPI.settingsService.setDefaultServer("")
    }
  }

  companion object {
    /**
     * Constructor arguments cannot be supplied by the default ViewModelProvider, so this factory
     * captures them for the initializer.
     */
    fun getFactory(serverUri: String, persistedServerId: String): ViewModelProvider.Factory {
      return viewModelFactory {
        initializer { ForgetServerViewModel(serverUri, persistedServerId) }
      }
    }
  }
}

private const val TAG = "ForgetServerViewModel"
