/*
 * Filters the error stream from ErrorHandler down to discovery, connecting and app errors and
 * republishes it for the modal error UI. Dismissing an error runs its action: closing the stream
 * also ends the connection and returns to the device list, while quitting finishes the activity.
 * ErrorHandler is then told to clear the error unless something else dismissed it. While
 * listenToMainErrorDismissals is active, each new error counts as an external dismissal of the one
 * before it, until stopListeningToMainErrorDismissals cancels that coroutine.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modalerror

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.utils.errorhandler.impl.AppFunction
import com.lorletix.remotedesktop.utils.errorhandler.impl.Error
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorAction
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ModalErrorViewModel(
    private val modalNavigationViewModel: ModalNavigationViewModel,
) : ViewModel() {

  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  private val errorhandler: ErrorHandler by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_BINDING_ID)
  // Null errors pass through; others only when they belong to one of these app functions.
  private val errors =
      errorhandler.errors.filter { it == null || it.displayableError?.appFunction in setOf(
          AppFunction.DISCOVERY,
          AppFunction.CONNECTING,
          AppFunction.APP) }.onEach {
        BLog.d("ModalErrorViewModel", "error: $it")
      }

  // The latest error is replayed to new collectors.
  private val _displayedError = MutableSharedFlow<Error?>(replay = 1)
  val displayedError: SharedFlow<Error?> = _displayedError

  private var errorHandlingJob: Job? = null
  /**
   * Written only by the listening coroutine; holds the last emitted value, which may be null, so a
   * null emission leaves nothing to dismiss next time.
   */
  private var previousError: Error? = null

  init {
    BLog.d("ModalErrorViewModel", "init")
    // Forwards every filtered value, nulls included, so displayedError can go back to null when
    // the error clears.
    viewModelScope.launch { errors.collect { _displayedError.emit(it) } }
    viewModelScope.launch {
      errorhandler.rdpaErrors.collect {}
    }
  }

  /** Runs the action of a dismissed error. */
  fun onDismissError(error: Error, activity: Activity, dismissedExternally: Boolean) {
    // Only CLOSE_STREAM and QUIT_APP do anything here; any other action just falls through to the
    // clearing step below.
    when (error.displayableError.errorAction) {
      ErrorAction.CLOSE_STREAM -> {
        // The close is reported as unsuccessful, and the error's code and message are carried in
        // the disconnect reason.
        connectionInteractor.closeConnection(
            success = false,
            disconnectReason = DisconnectReason.DisconnectWithErrorCode(error.errorCode, error.message))
        modalNavigationViewModel.navigateToDeviceListScreen()
      }
      ErrorAction.QUIT_APP -> {
        activity.finish()
      }
      else -> {}
    }
    // Tell ErrorHandler to clear the error that was displayed since we dismissed it somehow
    // (the user interacted with the error dialog).
    if (!dismissedExternally) {
      errorhandler.dismissError()
    }
  }

  fun onUpdateRDPA() {
    // Uses the application context, so no activity is needed to open the store page.
    RDIntents.viewRDPAInStore(AppContext.requireApplication())
  }

  fun listenToMainErrorDismissals(activity: Activity) {
    errorHandlingJob = viewModelScope.launch {
      // For example, errors A then B give onDismissError(A) when B arrives, with
      // dismissedExternally true, so A's action runs but ErrorHandler is not told to clear it
      // again.
      errors.collect { newError ->
        previousError?.let {
          onDismissError(it, activity, dismissedExternally = true)
        }
        previousError = newError
      }
    }
  }
  fun stopListeningToMainErrorDismissals() {
    errorHandlingJob?.cancel()
  }
  companion object {
    /**
     * Builds the view model through the provider so it can be handed the ModalNavigationViewModel
     * it navigates with.
     */
    fun getFactory(modalNavigationViewModel: ModalNavigationViewModel): ViewModelProvider.Factory =
        viewModelFactory {
          initializer { ModalErrorViewModel(modalNavigationViewModel = modalNavigationViewModel) }
        }
  }
}
