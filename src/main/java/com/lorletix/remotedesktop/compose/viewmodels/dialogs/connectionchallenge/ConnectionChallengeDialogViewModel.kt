/*
 * Drives the confirmation dialog shown while a remote computer waits for the user to accept a
 * connection challenge. The dialog model and its cancel button are built once in init.
 * onConnectRequested then collects server events and reacts to the challenge statuses: it shows
 * the dialog, starts streaming after acceptance, or closes the connection and returns to the
 * device list after a refusal. A single job field holds the collection, and dismiss cancels it and
 * closes the dialog, so no event is handled after dismissal.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs.connectionchallenge

import android.app.Activity
import android.util.Log

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.facebook.debug.log.BLog
import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.serverevent.ServerEventInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.data.model.api.DisconnectReason

import java.lang.ref.WeakReference

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * When modalNavigationViewModel is null, every navigation call below is skipped, but the dialog,
 * telemetry and connection handling still run.
 */
@Stable
class ConnectionChallengeDialogViewModel(
  private val modalNavigationViewModel: ModalNavigationViewModel? = null,
) : ViewModel() {
  internal val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  internal val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
  private val serverEventInteractor: ServerEventInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_serverevent_ServerEventInteractor_ULSEP_BINDING_ID)

  /**
   * Built once and kept, so the same instance given to requestShowDialog can later be passed to
   * closeDialogForDialogModel.
   */
  internal val dialogModel: DialogModel

  private var serverEventsJob: Job? = null

  init {
    dialogModel =
        DialogModel(
                title = AnnotatedString(AppContext.requireApplication().getString(R.string.connect_to_computer_confirmation_dialog_title)),
                body = AnnotatedString(AppContext.requireApplication().getString(R.string.connect_to_computer_confirmation_dialog_body)),
                headerImage = OCImageModel.Url(headerImage))
            .apply {
              // The cancel button logs a reject event marked "dismissed by client", which
              // separates it from a refusal reported by the server, and then runs onCancel.
              secondaryButton = (
                  OCDialogButtonConfig(
                      AppContext.requireApplication().getString(R.string.dialog_button_cancel),
                      onClick = {
                        RemoteDesktopTelemetry.event("stream_challenge_dialog")
                            .subcategory("reject")
                            .message("dismissed by client")
                            .log(TAG, Log.INFO)
                        onCancel()
                      },
                  )
              )
            }
  }

  private fun cancelJobs() {
    serverEventsJob?.cancel()
    serverEventsJob = null
  }

  fun onConnectRequested(activity: Activity? = null) {
    // Cancels any earlier collection, so repeated calls leave one collector; without this, two
    // collectors could each show the dialog and navigate.
    serverEventsJob?.cancel()
    // The weak reference keeps the long-running collection from holding the activity in memory.
    val activityRef = activity?.let { WeakReference(it) }
    serverEventsJob =
        viewModelScope.launch {
          serverEventInteractor.serverEvents.collect { stateChange ->
            BLog.i(TAG, "Server status changed to ${stateChange.status}")
            when (stateChange.status) {
              StreamingStatus.WAITING_FOR_CHALLENGE_ACCEPT -> {
                dialogContext.requestShowDialog(dialogModel)
                modalNavigationViewModel?.navigateToConnectionChallenge()
              }
              StreamingStatus.CHALLENGE_ACCEPTED -> {
                // dismiss cancels the job running this very collection. The calls that follow
                // don't suspend, so they still run, and no later event is collected.
                dismiss()
                RemoteDesktopTelemetry.event("stream_challenge_dialog")
                    .subcategory("accept")
                    .log(TAG, Log.INFO)
                modalNavigationViewModel?.startMQRDBasedStreaming(
                    activityRef?.get()?.takeUnless { it.isDestroyed })
              }
              StreamingStatus.CHALLENGE_REFUSED -> {
                dismiss()
                RemoteDesktopTelemetry.event("stream_challenge_dialog")
                    .subcategory("reject")
                    .message("not dismissed by client")
                    .log(TAG, Log.INFO)
                // A refusal from the server closes the connection with the same success flag and
                // reason as a cancel by the user.
                connectionInteractor.closeConnection(
                    success = true,
                    disconnectReason = DisconnectReason.DisconnectPeerRejectedChallenge,
                )
                modalNavigationViewModel?.navigateToDeviceListScreen()
              }
              else -> {
                /* no-op */
              }
            }
          }
        }
  }

  /**
   * Closes the connection first, then stops event collection and hides the dialog, then returns to
   * the device list.
   */
  fun onCancel() {
    connectionInteractor.closeConnection(
        success = true,
        disconnectReason = DisconnectReason.DisconnectPeerRejectedChallenge,
    )
    dismiss()
    modalNavigationViewModel?.navigateToDeviceListScreen()
  }

  fun dismiss() {
    // The job reference is also cleared, so a later onConnectRequested starts from no job.
    cancelJobs()
    dialogContext.closeDialogForDialogModel(dialogModel)
  }

  companion object {
    private const val TAG = "ConnectionChallengeDialogViewModel"

    private const val headerImage = "asset:///add_computer_hero_image_384x216.webp"

    /**
     * The factory supplies the navigation view model as a constructor argument, which the default
     * no-argument construction could not pass.
     */
    fun getFactory(modalNavigationViewModel: ModalNavigationViewModel): ViewModelProvider.Factory =
        viewModelFactory {
          initializer { ConnectionChallengeDialogViewModel(modalNavigationViewModel) }
        }
  }
}
