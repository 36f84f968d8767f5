package com.lorletix.remotedesktop.compose.viewmodels.dialogs

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest

/**
 * State for managing the [OCDialog] popped up by the app. One OCDialog may be present on the screen
 * at a given time.
 */
@ScopedOn(Application::class)
class DialogContext @Inject constructor() {
  private val _dialog: MutableStateFlow<DialogModel?> = MutableStateFlow(null)

  // Closing is emitted at once; showing is debounced so a quickly replaced dialog is never shown.
  val dialog: Flow<DialogModel?> =
      _dialog.transformLatest { builder ->
        if (builder == null) {
          emit(null)
        } else {
          delay(SHOW_DEBOUNCE_INTERVAL_MS)
          emit(builder)
        }
      }

  /** This method shows the [dialogModel]. Call [closeDialog] to close it. */
  fun requestShowDialog(dialogModel: DialogModel) {
    // An open error dialog blocks every request, and an open non-error dialog blocks non-error
    // requests. So only an error dialog can replace another dialog.
    if (_dialog.value?.isError == true || (_dialog.value != null && !dialogModel.isError)) {
      BLog.i(
          TAG,
          "Rejected attempt to open new dialog when `${_dialog.value?.title}` is open. " +
              "New dialog: ${dialogModel.title}")
      return
    }
    if (_dialog.value != null) {
      BLog.i(
          TAG,
          "Replacing dialog: ${_dialog.value?.title} with new dialog: ${dialogModel.title}")
      // The replaced dialog's onClose still runs, as if it had been closed.
      _dialog.value?.onClose?.invoke()
    }
    _dialog.value = dialogModel
  }

  /** Closes the dialog if and only if the currently open dialog matches [dialogModel]. */
  fun closeDialogForDialogModel(dialogModel: DialogModel) {
    BLog.i(TAG, "Closing dialog: ${dialogModel.title}")
    // Uses data-class equality, so buttons and callbacks are ignored.
    if (_dialog.value != null && _dialog.value == dialogModel) {
      closeDialog()
    }
  }

  /** This method closes the last [DialogModel] that was passed to [requestShowDialog]. */
  fun closeDialog() {
    // onClose runs before the state is cleared. Nothing happens when no dialog is open.
    _dialog.value?.let {
      it.onClose.invoke()
      _dialog.value = null
    }
  }

  fun isDialogOpen(): Boolean {
    // Reflects the requested state, which can be true before the debounced flow emits it.
    return _dialog.value != null
  }
}

/**
 * A dialog replaced or closed within 50 ms never reaches the flow.
 */
private const val SHOW_DEBOUNCE_INTERVAL_MS = 50L

private const val TAG = "DialogContext"
