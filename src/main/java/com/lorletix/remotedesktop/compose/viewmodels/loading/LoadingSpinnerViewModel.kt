/*
 * Drives the text and cancel button of a connecting spinner from two streams. When the streaming
 * service reports connection attempt zero, it offers a cancel button that closes the connection as
 * user-cancelled, and it starts a job that publishes each connecting message to loadingStatus.
 * When the connected device becomes null or has an established connection, that shared job is
 * cancelled, the status is cleared and the button is removed. Whether the spinner shows, and its
 * separate message, come straight from the WindowContext.
 */
package com.lorletix.remotedesktop.compose.viewmodels.loading

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.utils.connectingmessages.ConnectingMessagesUtil
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

private const val TAG = "LoadingSpinnerViewModel"

class LoadingSpinnerViewModel(private val windowContext: WindowContext) : ViewModel() {
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  /**
   * Shared by both collectors; holds at most one running message job, and stopRetryMessages clears
   * it before each new launch.
   */
  private var retryMessageSwitchJob: Job? = null

  /**
   * An empty string means no status; stopRetryMessages resets it to this.
   */
  private val _loadingStatus = MutableStateFlow("")
  val loadingStatus: StateFlow<String> = _loadingStatus
  /**
   * Null means no cancel button is offered.
   */
  private val _cancelButton = MutableStateFlow<OCDialogButtonConfig?>(null)
  val cancelButton: StateFlow<OCDialogButtonConfig?> = _cancelButton

  init {
    // On each new connection attempt, offer a cancel button and cycle through connecting messages
    viewModelScope.launch {
      rdssAPI.streamingService.connectionAttempt.collect { connectionAttempt ->
        if (connectionAttempt != 0) {
          return@collect
        }

        val app = AppContext.requireApplication()
        _cancelButton.value =
            OCDialogButtonConfig(
                text = app.resources.getString(R.string.dialog_button_cancel),
                style = OCButtonStyle.Secondary,
                onClick = {
                  connectionInteractor.closeConnection(
                      success = true,
                      disconnectReason = DisconnectReason.UserCancelledConnectionAttempt)
                },
            )
        // Cancels any earlier message job first, so two jobs never write loadingStatus at once.
        stopRetryMessages("starting new timer")
        // Launched in the collector's own scope, so it is a child of that coroutine and ends when
        // the ViewModel scope is cancelled.
        retryMessageSwitchJob = launch {
          val messages = ConnectingMessagesUtil.getConnectingMessages()
          // Null entries are skipped; each remaining value is a string resource id that is
          // resolved to text.
          messages.filterNotNull().collect { nextMessage ->
            val loadingMessage: String = app.resources.getString(nextMessage)
            _loadingStatus.value = loadingMessage
          }
        }
      }
    }

    // When connection is successful, or not, stop cycling status messages
    viewModelScope.launch {
      connectionInteractor.connectedDevice.collect { connectedDevice: ConnectedDevice? ->
        if (connectedDevice == null || connectedDevice.hasEstablishedConnection) {
          stopRetryMessages("stopped trying to connect")
          _cancelButton.value = null
        }
      }
    }
  }

  private fun stopRetryMessages(reason: String?) {
    if (retryMessageSwitchJob != null) {
      BLog.i(TAG, "stop cycling retry messages because $reason")
    }
    retryMessageSwitchJob?.cancel()
    retryMessageSwitchJob = null
    // Cleared even when no job was running.
    _loadingStatus.value = ""
  }

  fun isLoading(): StateFlow<Boolean> = windowContext.isLoading

  val loadingMessage: StateFlow<String?>
      get() = windowContext.loadingMessage

  companion object {
    /**
     * A factory is needed because the ViewModel takes a WindowContext argument that the default
     * factory cannot supply.
     */
    fun getFactory(windowContext: WindowContext): ViewModelProvider.Factory =
        viewModelFactory { initializer { LoadingSpinnerViewModel(windowContext) } }
  }
}
