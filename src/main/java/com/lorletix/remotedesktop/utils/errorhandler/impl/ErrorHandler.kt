/*
 * Takes errors from two sources and acts on each one. Library results come in through accept, and
 * RdpaError values arrive from the interactor flow. Each source logs the error, sends a telemetry
 * event and builds a text trace, then goes through handle into handleErrorCode. handleErrorCode
 * applies a spam guard and, by DisplayableError entry, shows a dialog, closes the connection,
 * signals panels, emits a display error, or does nothing. showDialog resolves the title and body
 * resources, applies renamed strings under a gatekeeper, appends codes and debug text through
 * formatDialogBody, and records the first shown error in errors until dismissError clears it. Enum
 * entries register their codes into two shared lookup maps while the enum initializes, and a code
 * claimed twice fails that initialization.
 */
package com.lorletix.remotedesktop.utils.errorhandler.impl

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.rdss.interfaces.errorhandler.IRdssErrorHandler
import com.lorletix.rdss.model.rdssresult.AbstractRdssResult
import com.lorletix.rdss.model.rdssresult.RdssDisplayResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.error.ErrorInteractor
import com.lorletix.remotedesktop.compose.interactor.error.RdpaError
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R as DialogsR
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.moriarty.service.device.DeviceService
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import java.util.Date
import java.util.Deque
import java.util.LinkedList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach

/**
 * Callback run when a regular error dialog closes; showDialog's close handler calls it before
 * clearing errors.
 */
typealias OnClose = () -> Unit
/**
 * Handle global errors reported from anywhere in the RDPA app.
 */
@Suppress("FoldInitializerAndIfToElvis")
@ScopedOn(Application::class)
class ErrorHandler @Inject constructor() : IRdssErrorHandler {
  /**
   * Cold flow: accept runs for each element only while something collects it, and once per
   * collector, so two collectors would handle every RdpaError twice.
   */
  val rdpaErrors: Flow<Pair<RdpaError, Throwable?>>
  /**
   * Error times in milliseconds, newest at the head and oldest at the tail; checkIfSpammed caps
   * the size at MAX_ERROR_MESSAGE_COUNT.
   */
  private val errorHistoryQueue: Deque<Long> = LinkedList<Long>()
  /**
   * Starts STABLE. checkIfSpammed is its only writer and only ever sets UNRECOVERABLE, so once
   * tripped it stays that way for the life of this instance.
   */
  private var state = AppErrorState.STABLE
  /**
   * Read for isAppRenameEnabled, which swaps remote-desktop strings for virtual-display ones, and
   * for isDebugMenuEnabled, which adds the debug trace to dialog bodies.
   */
  private val gatekeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  /**
   * Receives every dialog request and close call; showDialog keeps each DialogModel reference so
   * its button handlers close exactly that dialog.
   */
  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
  /**
   * Read in init, so it is resolved while this handler is constructed; its errors flow feeds
   * rdpaErrors.
   */
  private val errorInteractor: ErrorInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_error_ErrorInteractor_ULSEP_BINDING_ID)
  /**
   * closeConnection is always called with success = false and a DisconnectWithErrorCode built from
   * the same code and message that the dialog uses.
   */
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  /**
   * Its DEBUG flag, or the debug-menu gatekeeper, turns on the debug trace in dialog bodies.
   */
  private val buildConfig: RdpaBuildConfig by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)
  /**
   * Reset only when SYSTEM_SERVICE_DISCONNECTED is handled, before that error's dialog is
   * requested.
   */
  private val deviceService: DeviceService by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_device_DeviceService_ULSEP_BINDING_ID)

  /**
   * No replay and one buffer slot, so tryEmit never suspends. With no subscriber the value is
   * dropped, and if a collector has not yet taken the previous value, tryEmit returns false and
   * the new one is lost. true is sent only from the close handler of the first handleErrorCode
   * group; every other send is false.
   */
  private val _shouldQuitPanels = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
  val shouldQuitPanels: Flow<Boolean> = _shouldQuitPanels
  /**
   * Same buffering as _shouldQuitPanels. It carries the display id and codes of a
   * DISPLAY_FAILED_NON_FATAL error, with displayId -1 when the result had none.
   */
  private val _displayIdToClose = MutableSharedFlow<DisplayError>(extraBufferCapacity = 1)
  val displayIdToClose: Flow<DisplayError> = _displayIdToClose

  /**
   * Holds the first error shown since the last dismissError. Later dialogs still open but do not
   * replace it.
   */
  private val _errors = MutableStateFlow<Error?>(null)
  val errors: StateFlow<Error?> = _errors

  init {
    rdpaErrors =
        errorInteractor.errors.onEach { (type, throwable) ->
          accept(rdpaError = type, exception = throwable)
        }
  }

  /**
   * Records the current time and reports whether the last MAX_ERROR_MESSAGE_COUNT errors fell
   * within TIME_ERROR_MESSAGES_THRESHOLD milliseconds, setting UNRECOVERABLE when they did.
   * Example: errors at 0, 500, … 4500 ms fill ten slots with a span of 4500 ≤ 5000 and trip it; if
   * the tenth came at 5500 instead, the span is 5500 > 5000 and nothing changes.
   */
  private fun checkIfSpammed(): Boolean {
    // Evicting the oldest first brings the deque back to nine before the new time is added, so its
    // size never exceeds ten.
    if (errorHistoryQueue.size == MAX_ERROR_MESSAGE_COUNT) {
      errorHistoryQueue.removeLast()
    }
    errorHistoryQueue.addFirst(Date().time)
    // Newest minus oldest. Both peeks are non-null because an element was just added; with a
    // single entry the span is 0, but the size check below stops that from tripping.
    val timeError: Long = errorHistoryQueue.peekFirst()!! - errorHistoryQueue.peekLast()!!

    // Both conditions are required: fewer than ten recorded errors never trip the guard, however
    // close together they are.
    if (errorHistoryQueue.size == MAX_ERROR_MESSAGE_COUNT &&
        timeError <= TIME_ERROR_MESSAGES_THRESHOLD) {
      state = AppErrorState.UNRECOVERABLE
      BLog.e(
          TAG,
          "The user is getting spammed with error message dialogs. Entering Un-recoverable state.")
      return true
    }
    return false
  }

  /**
   * Entry point for library results. It builds a one-line trace with the result name, code value,
   * subCode, message and errorSource, logs it, sends telemetry and routes through handle. The
   * trace becomes debugMessage, which dialogs show only when shouldDisplayDebugMessage is true and
   * which is always passed to closeConnection.
   */
  override fun accept(rdssResult: AbstractRdssResult, errorSource: String) {
    val rdssErrorTrace =
        "ErrorId: ${rdssResult.getName()}, code (${rdssResult.code.value}), subCode (${rdssResult.subCode}), message (${rdssResult.message}), from $errorSource"
    BLog.i(TAG, "Handling exception:\n$rdssErrorTrace")

    // Codes listed by DISPLAY_FAILED_NON_FATAL get their own event name; every other code,
    // including codes no entry lists, is logged as handled_error.
    val eventName =
        if (DisplayableError.DISPLAY_FAILED_NON_FATAL.rdssResults.contains(rdssResult.code)) {
          "display_error"
        } else {
          "handled_error"
        }
    RemoteDesktopTelemetry.event(eventName)
        .subcategory(rdssResult.code.toString())
        .message(rdssErrorTrace)
        .logServer()
    // Telemetry is sent before handle, so events keep being logged even after UNRECOVERABLE stops
    // handleErrorCode.
    handle(rdssResult, rdssErrorTrace)
  }

  /**
   * Clears errors so the next dialog can record itself. It is called by every button and close
   * handler that showDialog builds for a regular dialog.
   */
  fun dismissError() {
    _errors.value = null
  }

  /**
   * Runs for each element of rdpaErrors while that flow is collected. It builds the trace from the
   * error's name and value, and when an exception is present it appends the exception's class,
   * message and full stack trace, which then travels as debugMessage.
   */
  private fun accept(rdpaError: RdpaError, exception: Throwable?) {
    var rdpaErrorTrace = "ErrorId: ${rdpaError.name} (${rdpaError.value})"
    BLog.i(TAG, "Handling rdpaError:\n$rdpaErrorTrace")

    val eventBuilder =
        RemoteDesktopTelemetry.event("handled_error").subcategory(rdpaError.toString())

    if (exception != null) {
      // canonicalName is null for anonymous and local classes, so the plain JVM class name is the
      // fallback.
      val exceptionClassName = exception::class.java.canonicalName ?: exception::class.java.name
      val exceptionMessage = exception.message ?: ""
      rdpaErrorTrace +=
          "\nExceptionClassName: $exceptionClassName\nExceptionMessage: $exceptionMessage\nTrace: ${exception.stackTraceToString()}"
      BLog.i(TAG, "Handling exception:\n$rdpaErrorTrace")
      eventBuilder.exception(exceptionClassName)
      // Telemetry gets only the class name and message; the stack trace stays in the local trace
      // and log.
      eventBuilder.message("$rdpaError : [$exceptionClassName] $exceptionMessage")
    }

    eventBuilder.logServer()
    // RdpaError values reach handle without a subcode or message, which handle fills as 0 and
    // empty.
    handle(rdpaError, rdpaErrorTrace)
  }

  /**
   * Builds the final body text from the already resolved body string. For one code with a
   * non-empty server message, that message replaces the body. Otherwise the body gets an ID suffix
   * (except for outdated entries), an optional second paragraph, and the debug trace when allowed.
   */
  private fun formatDialogBody(
      dialogBody: String,
      errorCode: Int,
      errorSubCode: Int,
      errorMessage: String,
      debugMessage: String,
      displayableError: DisplayableError
  ): String {
    // OUTDATED_HEADSET_APP is not in this list, so its body still gets the ID suffix.
    val isOutdatedError =
        displayableError in
            listOf(
                DisplayableError.OUTDATED_QUEST_OS_ERROR,
                DisplayableError.OUTDATED_MR_LINK_APP,
                DisplayableError.OUTDATED_MQRD_APP)

    // For this code the server's own message is shown instead of the resource body, with no ID and
    // no second paragraph. An empty message falls through to the normal format.
    if (errorCode == RdssResultCode.ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE_DUE_TO_META_SERVER_DENIAL.value &&
        errorMessage.isNotEmpty()) {
      return if (shouldDisplayDebugMessage()) {
        "$errorMessage\n\n[META-only]\n$debugMessage"
      } else {
        errorMessage
      }
    }

    // The suffix is appended with no separator. Example: body "Failed." with code 12 and subCode 3
    // gives "Failed.(ID: 12.3)". An RdpaError always has subCode 0, so its suffix ends in ".0".
    var formattedDialogBody = dialogBody + if (!isOutdatedError) "(ID: $errorCode.$errorSubCode)" else ""

    // Only the outdated-OS entry sets a second paragraph, and under the rename gatekeeper it is
    // swapped for the virtual-display variant. It is appended even when the body was replaced by
    // the unrecoverable-state text.
    displayableError.dialogBodySecondParagraphRes?.let { originalRes ->
      val bodyRes =
          if (gatekeepers.isAppRenameEnabled &&
              originalRes == R.string.error_dialog_body_outdated_os_2) {
            R.string.error_dialog_body_outdated_os_2_virtual_display
          } else {
            originalRes
          }
      val secondParagraph = AppContext.requireApplication().getString(bodyRes)
      formattedDialogBody += "\n\n${secondParagraph}"
    }

    // The debug trace goes last, after a blank line and a marker line.
    return if (shouldDisplayDebugMessage()) {
      "$formattedDialogBody\n\n[META-only]\n${debugMessage}"
    } else {
      formattedDialogBody
    }
  }

  /**
   * Takes a DisplayError, the same shape emitted on displayIdToClose. Panels get false, a
   * DISPLAY_FAILED_NON_FATAL dialog opens, the connection closes with debugMessage as the
   * exception, and a handled_error event names the code. It calls showDialog directly, so neither
   * the UNRECOVERABLE guard nor the spam counter applies here.
   */
  fun disconnectDueToDisplayError(displayError: DisplayError) {
    _shouldQuitPanels.tryEmit(false)
    showDialog(
        errorCode = displayError.errorCode,
        errorSubCode = displayError.errorSubCode,
        errorMessage = displayError.errorMessage,
        debugMessage = displayError.debugMessage,
        displayableError = DisplayableError.DISPLAY_FAILED_NON_FATAL,
    )

    val disconnectReason =
        DisconnectReason.DisconnectWithErrorCode(
            errorCode = displayError.errorCode,
            message = displayError.errorMessage)

    connectionInteractor.closeConnection(
        success = false,
        disconnectReason = disconnectReason,
        exception = displayError.debugMessage)

    // RdssResultCode.from turns the raw int back into an enum only to get the subcategory name.
    RemoteDesktopTelemetry.event("handled_error")
        .subcategory(RdssResultCode.from(displayError.errorCode).name)
        .message(displayError.debugMessage)
        .logServer()
  }

  /**
   * Builds and requests one error dialog, and records it in errors if nothing is recorded. Title
   * and body resources come from the entry, are swapped for renamed variants when the rename
   * gatekeeper is on, and fall back to generic strings when 0. In UNRECOVERABLE state every body
   * is replaced by the unrecoverable-state string, while the title stays.
   */
  private fun showDialog(
      errorCode: Int,
      errorSubCode: Int,
      errorMessage: String,
      debugMessage: String,
      displayableError: DisplayableError,
      onClose: OnClose = {},
  ) {
    // One code gets a fixed dialog with its own body and button instead of the entry's resources.
    // That path returns before errors is set, never runs onClose, and its button's onClick does
    // nothing itself.
    val customDialogType = if (errorCode == RdssResultCode.ERROR_MR_LINK_REMOTE_SERVER_UNAVAILABLE.value) {
        CustomDialogType.SERVER_NOT_FOUND_ERROR_MSFT
    } else null
    if (customDialogType != null) {
      dialogContext.requestShowDialog(
          DialogModel(
              body = AnnotatedString(AppContext.requireApplication().getString(R.string.error_dialog_body_failed_to_connect_to_computer_as_unavailable)),
              isError = true,
              customDialogType = customDialogType,
          ).apply {
            primaryButton = OCDialogButtonConfig(
                text = AppContext.requireApplication()
                    .getString(R.string.error_dialog_computer_not_available_confirm_button),
                onClick = {},
            )
          })
      return
    }
    val resources = AppContext.requireApplication().resources

    var dialogTitleRes = displayableError.dialogTitleRes
    // Only these two title resources have renamed variants; any other title passes through
    // unchanged.
    if (gatekeepers.isAppRenameEnabled) {
      when (dialogTitleRes) {
        R.string.error_dialog_title_failed_mrds_service_disconnected_remote_desktop ->
            dialogTitleRes =
                R.string.error_dialog_title_failed_mrds_service_disconnected_virtual_display
        DialogsR.string.rdpa_update_needed_dialog_title ->
            dialogTitleRes = DialogsR.string.rdpa_update_needed_dialog_title_virtual_display
      }
    }

    // 0 marks entries with no title, such as NO_DISPLAY and NO_DISCOVERY. Those never reach here
    // through handleErrorCode, but the generic title covers any other caller.
    val dialogTitle =
        resources.getString(
            if (dialogTitleRes != 0) dialogTitleRes else R.string.error_dialog_title_generic)

    var dialogBodyRes = displayableError.dialogBodyRes
    // Six body resources have renamed variants; the rest pass through unchanged.
    if (gatekeepers.isAppRenameEnabled) {
      when (dialogBodyRes) {
        R.string.error_dialog_body_failed_init_app_remote_desktop ->
            dialogBodyRes = R.string.error_dialog_body_failed_init_app_virtual_display
        R.string.error_dialog_body_failed_mrds_service_disconnected_remote_desktop ->
            dialogBodyRes = R.string.error_dialog_body_failed_mrds_service_disconnected_virtual_display
        R.string.error_dialog_body_connection_timed_out_remote_desktop ->
            dialogBodyRes = R.string.error_dialog_body_connection_timed_out_virtual_display
        R.string.error_dialog_body_failed_to_update_display_fatal ->
            dialogBodyRes = R.string.error_dialog_body_failed_to_update_display_fatal_virtual_display
        DialogsR.string.mqrd_outdated_body_remote_desktop ->
            dialogBodyRes = DialogsR.string.mqrd_outdated_body_virtual_display
        DialogsR.string.panel_app_outdated_body_remote_desktop ->
            dialogBodyRes = DialogsR.string.panel_app_outdated_body_virtual_display
      }
    }

    val dialogBodyStringRes =
        if (dialogBodyRes != 0) dialogBodyRes
        else R.string.error_dialog_body_unknown_error // Fallback error message
    // state is read here, after handleErrorCode has called checkIfSpammed, so the error that trips
    // the guard already shows the unrecoverable-state text.
    val dialogBodyString =
        resources.getString(
            if (state == AppErrorState.STABLE) dialogBodyStringRes
            else R.string.error_unrecoverable_state)

    val dialogBody =
        formatDialogBody(
            dialogBody = dialogBodyString,
            errorCode = errorCode,
            errorSubCode = errorSubCode,
            errorMessage = errorMessage,
            debugMessage = debugMessage,
            displayableError = displayableError)

    // Three outdated entries get a download icon and OUTDATED_MQRD_APP gets a laptop-warning icon;
    // every other entry has no header icon.
    val dialogModel =
        DialogModel(
            AnnotatedString(dialogTitle),
            body = AnnotatedString(dialogBody),
            headerIcon =
                when (displayableError) {
                  DisplayableError.OUTDATED_QUEST_OS_ERROR,
                  DisplayableError.OUTDATED_HEADSET_APP,
                  DisplayableError.OUTDATED_MR_LINK_APP ->
                      OCIconModel.IconRes(OcuiR.drawable.oc_icon_download_filled_24)
                  DisplayableError.OUTDATED_MQRD_APP ->
                      OCIconModel.IconRes(OcuiR.drawable.oc_icon_laptop_warning_filled_48)
                  else -> null
                },
            isError = true)

    // The entry's action runs first, then the dialog closes and errors is cleared.
    displayableError.primaryButton?.let {
      // Only OUTDATED_HEADSET_APP defines a primary button; its action calls
      // RDIntents.viewRDPAInStore.
      val buttonTitle = AppContext.requireApplication().getString(it.actionButtonRes)
      dialogModel.primaryButton =
          OCDialogButtonConfig(
              text = buttonTitle,
              onClick = {
                it.onClick.invoke()
                dialogContext.closeDialogForDialogModel(dialogModel)
                dismissError()
              })
    }

    // The outdated entries without a primary action label their single button Cancel; all others,
    // including OUTDATED_HEADSET_APP, use Close.
    val textRes =
        when (displayableError) {
          DisplayableError.OUTDATED_QUEST_OS_ERROR,
          DisplayableError.OUTDATED_MR_LINK_APP,
          DisplayableError.OUTDATED_MQRD_APP ->
              DialogsR.string.dialog_button_cancel
          else -> DialogsR.string.dialog_button_close
        }
    // Closes this exact dialog and clears errors; it does not itself invoke onClose or the entry's
    // action.
    dialogModel.secondaryButton =
        OCDialogButtonConfig(
            text = AppContext.requireApplication().getString(textRes),
            onClick = {
              dialogContext.closeDialogForDialogModel(dialogModel)
              dismissError()
            })
    // The caller's onClose runs before errors is cleared. For the first handleErrorCode group,
    // this is what sends true to shouldQuitPanels.
    dialogModel.onClose = {
      onClose.invoke()
      dismissError()
    }
    // The dialog is requested before errors is updated, so a collector of errors sees the new
    // Error only after the request.
    dialogContext.requestShowDialog(dialogModel)

    // First error wins: while an older error is still recorded, this dialog shows, but errors
    // keeps the older title and message until dismissError.
    if (_errors.value == null) {
      _errors.value =
          Error(
              displayableError = displayableError,
              errorCode = errorCode,
              title = dialogTitle,
              message = dialogBody,
          )
    }
  }

  /**
   * Maps the library code to an entry, with UNKNOWN for any code no entry lists. displayId is
   * passed only for an RdssDisplayResult and is -1 otherwise.
   */
  private fun handle(rdssResult: AbstractRdssResult, debugMessage: String) {
    val displayableError = DisplayableError.fromRdssResult(rdssResult.code)
    handleErrorCode(
        displayableError = displayableError,
        errorCode = rdssResult.code.value,
        errorSubCode = rdssResult.subCode,
        errorMessage = rdssResult.message,
        debugMessage = debugMessage,
        displayId = ((rdssResult as? RdssDisplayResult)?.displayId) ?: -1L)
  }

  /**
   * An RdpaError carries no subcode, message or display, so these are fixed at 0, empty and -1.
   */
  private fun handle(rdpaError: RdpaError, debugMessage: String) {
    val displayableError = DisplayableError.fromRdpaError(rdpaError)
    handleErrorCode(
        displayableError = displayableError,
        errorCode = rdpaError.value,
        errorSubCode = 0,
        errorMessage = "",
        debugMessage = debugMessage,
        displayId = -1L)
  }

  /**
   * Central dispatcher. After the UNRECOVERABLE guard and recording the error time, it chooses
   * actions by entry. Every DisplayableError has a branch below, so an added entry needs one here
   * too.
   */
  private fun handleErrorCode(
      displayableError: DisplayableError,
      errorCode: Int,
      errorSubCode: Int,
      errorMessage: String,
      debugMessage: String,
      displayId: Long = -1L
  ) {
    // App is in unrecoverable state, avoid opening any other dialog.
    if (state == AppErrorState.UNRECOVERABLE) {
      return
    }

    // Counts every error that passes the guard, including the silent entries at the end of the
    // when, so they can also trip the spam limit.
    checkIfSpammed()
    when (displayableError) {
      // These errors end the session. The dialog's onClose sends true to shouldQuitPanels, and the
      // connection closes right after the dialog is requested, not when the dialog is dismissed.
      DisplayableError.AUTHENTICATION_ERROR,
      DisplayableError.AUTHENTICATION_NETWORK_ERROR,
      DisplayableError.META_ACCOUNT_ERROR,
      DisplayableError.OUTDATED_HEADSET_APP,
      DisplayableError.FAILED_TO_INIT_APP,
      DisplayableError.OUTDATED_MR_LINK_APP,
      DisplayableError.SYSTEM_SERVICE_DISCONNECTED,
      DisplayableError.OUTDATED_QUEST_OS_ERROR -> {
        if (displayableError === DisplayableError.SYSTEM_SERVICE_DISCONNECTED) {
          deviceService.reset()
        }
        showDialog(
            errorCode,
            errorSubCode,
            errorMessage,
            debugMessage,
            displayableError,
            onClose = { _shouldQuitPanels.tryEmit(true) }
        )

        val reason =
            DisconnectReason.DisconnectWithErrorCode(
                errorCode = errorCode,
                message = errorMessage,
            )
        connectionInteractor.closeConnection(
            success = false,
            disconnectReason = reason,
            exception = debugMessage)
      }
      // Dialog only: the connection stays open, and closing the dialog sends false to
      // shouldQuitPanels.
      DisplayableError.OUTDATED_MQRD_APP -> {
        showDialog(
            errorCode,
            errorSubCode,
            errorMessage,
            debugMessage,
            displayableError,
            onClose = { _shouldQuitPanels.tryEmit(false) }
        )
      }
      // No dialog or disconnect happens here; only a DisplayError is emitted, with displayId taken
      // from the result. disconnectDueToDisplayError accepts that same value.
      DisplayableError.DISPLAY_FAILED_NON_FATAL -> {
        _displayIdToClose.tryEmit(
            DisplayError(
                displayId = displayId,
                errorCode = errorCode,
                errorSubCode = errorSubCode,
                errorMessage = errorMessage,
                debugMessage = debugMessage,
            ))
      }
      // Panels get false before the dialog opens, and the connection closes right after it. The
      // dialog's close does nothing beyond clearing errors. UNKNOWN, which also covers every
      // unmapped code, lands here.
      DisplayableError.CURRENTLY_SHOWN_DISPLAY_REMOVED,
      DisplayableError.CONNECTION_CLOSED_FORCIBLY,
      DisplayableError.CONNECTION_CLOSED_SECURE_DESKTOP_ENTERED,
      DisplayableError.CONNECTION_CLOSED_UNEXPECTEDLY,
      DisplayableError.CONNECTION_CLOSED_SERVER_IN_ANOTHER_CALL,
      DisplayableError.FAILED_TO_UNREGISTER_DEVICE,
      DisplayableError.FAILED_TO_CONNECT,
      DisplayableError.FAILED_TO_CONNECT_MR_LINK_APP,
      DisplayableError.FAILED_TO_UPDATE_DISPLAY_FATAL,
      DisplayableError.MISSING_ACCESSIBILITY_PERMISSION,
      DisplayableError.MISSING_DISPLAY_RECORDING_PERMISSION,
      DisplayableError.SERVER_SCREEN_LOCKED_ERROR,
      DisplayableError.EMPTY_DISPLAYS_LIST,
      DisplayableError.NOT_SUPPORTED_HARDWARE_MR_LINK_APP,
      DisplayableError.PAIRING_ACCOUNTS_DONT_MATCH,
      DisplayableError.PAIRING_USER_OFFLINE,
      DisplayableError.PAIRING_TOKEN_EXPIRED,
      DisplayableError.PAIRING_SIGNING_FAILED,
      DisplayableError.UNKNOWN -> {
        _shouldQuitPanels.tryEmit(false)
        showDialog(errorCode, errorSubCode, errorMessage, debugMessage, displayableError)
        connectionInteractor.closeConnection(
            success = false,
            disconnectReason =
                DisconnectReason.DisconnectWithErrorCode(
                    errorCode = errorCode,
                    message = errorMessage),
            exception = debugMessage)
      }
      // Shown without closing the connection or signalling panels.
      DisplayableError.FAILED_RESOLUTION_CHANGE -> {
        showDialog(errorCode, errorSubCode, errorMessage, debugMessage, displayableError)
      }
      // These three entries are only logged and counted; nothing is shown.
      DisplayableError.AUDIO_STREAMING_ERROR -> {}
      DisplayableError.NO_DISPLAY -> {}
      DisplayableError.NO_DISCOVERY -> {}
    }
  }

  /**
   * True in debug builds or when the debug-menu gatekeeper is on; decides whether the trace is
   * appended to dialog bodies.
   */
  private fun shouldDisplayDebugMessage(): Boolean =
      buildConfig.DEBUG || gatekeepers.isDebugMenuEnabled

  /**
   * Optional primary action for an entry. showDialog wraps onClick so that, after it runs, the
   * dialog closes and errors is cleared.
   */
  data class ErrorPrimaryButton(
      @StringRes val actionButtonRes: Int,
      val onClick: () -> Unit = {},
  )

  /**
   * Static catalogue that maps result codes and RdpaError values to the strings, icon and button
   * of one dialog. rdssResults is kept as a field and also picks the display_error telemetry name,
   * while rdpaErrors is only a constructor parameter read by init. A dialogTitleRes or
   * dialogBodyRes of 0 means no resource.
   */
  enum class DisplayableError(
      @StringRes val dialogTitleRes: Int,
      @StringRes val dialogBodyRes: Int,
      @StringRes val dialogBodySecondParagraphRes: Int? = null,
      val primaryButton: ErrorPrimaryButton? = null,
      val rdssResults: Set<RdssResultCode> = emptySet(),
      rdpaErrors: Set<RdpaError> = emptySet(),
      val appFunction: AppFunction,
      val errorAction: ErrorAction,
  ) {
    // Also the default for every lookup that finds no entry, besides the two codes listed here.
    UNKNOWN(
        R.string.error_dialog_title_generic,
        R.string.error_dialog_body_unknown_error,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_UNKNOWN,
                RdssResultCode.ERROR_FUNCTION_UNSUPPORTED,
            ),
    ),

    // Authentication
    AUTHENTICATION_ERROR(
        dialogTitleRes = R.string.error_dialog_title_authentication_error,
        dialogBodyRes = R.string.error_dialog_body_authentication_error,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdpaErrors = setOf(RdpaError.LOGIN_LOAD_META_ACCOUNT_INVALID_ACCOUNT_INFO)),

    AUTHENTICATION_NETWORK_ERROR(
        dialogTitleRes = R.string.error_dialog_title_network_error,
        dialogBodyRes = R.string.error_dialog_body_network_error,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdpaErrors = setOf(RdpaError.LOGIN_BACKGROUND_REFRESH_NETWORK_ERROR)),

    META_ACCOUNT_ERROR(
        dialogTitleRes = R.string.error_dialog_title_meta_account_required,
        dialogBodyRes = R.string.error_dialog_body_meta_account_required,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_UNAUTHENTICATED,
            ),
    ),

    // Connection
    CONNECTION_CLOSED_FORCIBLY(
        dialogTitleRes = R.string.error_dialog_title_connection_closed,
        dialogBodyRes = R.string.error_dialog_body_connection_closed_forcibly,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_CONNECTION_CLOSED_BY_PEER,
                RdssResultCode.ERROR_CONNECTION_CLOSED_BY_REMOTE_ERROR,
            ),
    ),

    CONNECTION_CLOSED_SECURE_DESKTOP_ENTERED(
        dialogTitleRes = R.string.error_dialog_title_reconnect_computer,
        dialogBodyRes = R.string.error_dialog_body_connection_closed_secure_desktop_entered,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_CONNECTION_CLOSED_SECURE_DESKTOP_ENTERED,
            ),
    ),

    CONNECTION_CLOSED_SERVER_IN_ANOTHER_CALL(
        dialogTitleRes = R.string.error_dialog_title_reconnect_computer,
        dialogBodyRes =
            R.string.error_dialog_body_connection_closed_server_rejecting_incoming_call,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults = setOf(RdssResultCode.ERROR_REMOTE_SERVER_ALREADY_CONNECTED),
    ),

    CONNECTION_CLOSED_UNEXPECTEDLY(
        dialogTitleRes = R.string.error_dialog_title_connection_error,
        dialogBodyRes = R.string.error_dialog_body_connection_closed_unexpectedly,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults = setOf(RdssResultCode.ERROR_CONNECTION_TIMED_OUT),
    ),

    FAILED_RESOLUTION_CHANGE(
        dialogTitleRes = R.string.error_dialog_title_generic,
        dialogBodyRes = R.string.error_dialog_body_failed_resolution_change,
        appFunction = AppFunction.STREAMING,
        errorAction = ErrorAction.SHOW_DIALOG,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_SET_DISPLAYS_RESOLUTION_FAILED,
            )),

    FAILED_TO_CONNECT(
        dialogTitleRes = R.string.error_dialog_title_connection_error,
        dialogBodyRes = R.string.error_dialog_body_failed_to_connect,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults =
            setOf(
                // Server related
                RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED,
                RdssResultCode.ERROR_REMOTE_SERVER_UNAVAILABLE,
                RdssResultCode.ERROR_REMOTE_SERVER_CONNECT_FAILED,
                RdssResultCode.ERROR_REMOTE_SERVER_NOT_CONNECTED,

                // Client related
                RdssResultCode.ERROR_CLIENT_LIMIT_REACHED,

                // Connection related
                RdssResultCode.ERROR_CONNECTION_INCOMPATIBLE_PEER,
                RdssResultCode.ERROR_CONNECTION_SERVER_BUSY,
                RdssResultCode.ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE,
                RdssResultCode.ERROR_CONNECTION_MAX_SERVER_CONNECTIONS_REACHED,
                RdssResultCode.ERROR_CONNECTION_TRANSPORT_INITIALIZATION_TIMEOUT,
                RdssResultCode.ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE_DUE_TO_META_SERVER_DENIAL,

                // Network related
                RdssResultCode.ERROR_DEVICE_QUERY_FAILED,

                // MR Link related
                RdssResultCode.ERROR_MR_LINK_REMOTE_SERVER_UNAVAILABLE,
            ),
        rdpaErrors =
            setOf(
                RdpaError.TIMEOUT_WAITING_FOR_FIRST_FRAME,
                RdpaError.CANT_CONNECT_DUE_TO_POTENTIALLY_ON_GOING_CONNECTION_IN_PLACE)),
    FAILED_TO_CONNECT_MR_LINK_APP(
        dialogTitleRes = R.string.error_dialog_title_connection_closed,
        dialogBodyRes = R.string.error_dialog_body_mrlink_failed_to_connect_due_to_blocked_udp,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_MR_LINK_CONNECTION_CANNOT_ESTABLISH_DUE_TO_BLOCKED_UDP,
            ),
    ),
    FAILED_TO_INIT_APP(
        dialogTitleRes = R.string.error_dialog_title_generic,
        dialogBodyRes = R.string.error_dialog_body_failed_init_app_remote_desktop,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_INITIALIZATION_FAILED,
                RdssResultCode.ERROR_INSTANCE_NOT_INITIALIZED,
                RdssResultCode.ERROR_INSTANCE_ALREADY_INITIALIZED,
                RdssResultCode.ERROR_INSTANCE_LIMIT_REACHED)),
    SYSTEM_SERVICE_DISCONNECTED(
        dialogTitleRes = R.string.error_dialog_title_failed_mrds_service_disconnected_remote_desktop,
        dialogBodyRes = R.string.error_dialog_body_failed_mrds_service_disconnected_remote_desktop,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_SERVICE_SERVER_DISCONNECTED,
                RdssResultCode.ERROR_MR_LINK_SERVICE_SERVER_DISCONNECTED,
                RdssResultCode.ERROR_DISCO_SERVICE_DISCONNECTED)),

    FAILED_TO_UPDATE_DISPLAY_FATAL(
        dialogTitleRes = R.string.error_dialog_title_failed_to_update_display_fatal,
        dialogBodyRes = R.string.error_dialog_body_failed_to_update_display_fatal,
        appFunction = AppFunction.STREAMING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults =
            setOf(
                // Display related errors
                RdssResultCode.ERROR_DISPLAY_UNAVAILABLE,
                RdssResultCode.ERROR_ANDROID_SURFACE_DISPLAY_SHOW_FAILED,
                RdssResultCode.ERROR_DISPLAY_HIDE_FAILED,
                RdssResultCode.ERROR_DISPLAY_NOT_FOUND,
            )),

    FAILED_TO_UNREGISTER_DEVICE(
        dialogTitleRes = R.string.error_dialog_title_forgetting_device_failed,
        dialogBodyRes = R.string.error_dialog_failed_to_unregister_device,
        appFunction = AppFunction.DISCOVERY,
        errorAction = ErrorAction.SHOW_DIALOG,
        rdssResults = setOf(RdssResultCode.ERROR_REMOTE_SERVER_UNREGISTER_FAILED)),

    AUDIO_STREAMING_ERROR(
        dialogTitleRes = R.string.error_dialog_title_audio_streaming_failed,
        dialogBodyRes = R.string.error_dialog_failed_to_stream_audio,
        appFunction = AppFunction.STREAMING,
        errorAction = ErrorAction.DO_NOTHING,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_AUDIO_UNAVAILABLE,
                RdssResultCode.ERROR_AUDIO_STREAM_ALREADY_ENABLED,
                RdssResultCode.ERROR_AUDIO_STREAM_ALREADY_DISABLED,
                RdssResultCode.ERROR_AUDIO_STREAM_ENABLE_FAILED,
                RdssResultCode.ERROR_AUDIO_STREAM_DISABLE_FAILED)),
    SERVER_SCREEN_LOCKED_ERROR(
        dialogTitleRes = R.string.error_dialog_title_connection_error,
        dialogBodyRes =
            R.string.error_dialog_body_connection_not_allowed_because_of_locked_screen,
        appFunction = AppFunction.STREAMING,
        errorAction = ErrorAction.SHOW_DIALOG,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_CONNECTION_SERVER_SCREEN_LOCKED,
            ),
    ),
    MISSING_ACCESSIBILITY_PERMISSION(
        dialogTitleRes = R.string.error_dialog_title_connection_error,
        dialogBodyRes = R.string.error_dialog_body_missing_accessibility_permission,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults = setOf(RdssResultCode.ERROR_MISSING_ACCESSIBILITY_PERMISSION)),
    MISSING_DISPLAY_RECORDING_PERMISSION(
        dialogTitleRes = R.string.error_dialog_title_connection_error,
        dialogBodyRes = R.string.error_dialog_body_missing_display_recording_permissions,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults = setOf(RdssResultCode.ERROR_MISSING_DISPLAY_RECORDING_PERMISSION)),
    OUTDATED_QUEST_OS_ERROR(
        dialogTitleRes = R.string.error_dialog_title_outdated_os,
        dialogBodyRes = R.string.error_dialog_body_outdated_os,
        dialogBodySecondParagraphRes = R.string.error_dialog_body_outdated_os_2,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdpaErrors = setOf(RdpaError.QUEST_OPERATING_SYSTEM_IS_OUTDATED_ERROR)),

    OUTDATED_HEADSET_APP(
        dialogTitleRes = DialogsR.string.rdpa_update_needed_dialog_title,
        dialogBodyRes = DialogsR.string.panel_app_outdated_body_remote_desktop,
        primaryButton =
            ErrorPrimaryButton(
                actionButtonRes = R.string.error_dialog_update_application_button,
                onClick = {
                  RDIntents.viewRDPAInStore(context = AppContext.requireApplication() as Context)
                }),
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdssResults = setOf(RdssResultCode.ERROR_HEADSET_SOFTWARE_OUTDATED)),

    OUTDATED_MR_LINK_APP(
        dialogTitleRes = DialogsR.string.error_dialog_title_mr_link_update_required,
        dialogBodyRes = DialogsR.string.error_dialog_body_mr_link_update,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdssResults = setOf(RdssResultCode.ERROR_MR_LINK_SOFTWARE_OUTDATED)),
    NOT_SUPPORTED_HARDWARE_MR_LINK_APP(
        dialogTitleRes = DialogsR.string.error_dialog_title_mr_link_computer_system_error,
        dialogBodyRes = DialogsR.string.error_dialog_body_mr_link_computer_system_error,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.QUIT_APP,
        rdssResults = setOf(RdssResultCode.ERROR_MR_LINK_HARDWARE_NOT_SUPPORTED)),
    OUTDATED_MQRD_APP(
        dialogTitleRes = DialogsR.string.mqrd_update_needed_dialog_title,
        dialogBodyRes = DialogsR.string.mqrd_outdated_body_remote_desktop,
        appFunction = AppFunction.APP,
        errorAction = ErrorAction.CLOSE_PANEL,
        rdssResults = setOf(RdssResultCode.ERROR_REMOTE_SERVER_INCOMPATIBLE)),

    // RDPA Specific errors
    CURRENTLY_SHOWN_DISPLAY_REMOVED(
        dialogTitleRes = R.string.error_dialog_title_currently_shown_display_removed,
        dialogBodyRes = R.string.error_dialog_body_currently_shown_display_removed,
        appFunction = AppFunction.STREAMING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdpaErrors = setOf(RdpaError.CURRENTLY_SHOWN_DISPLAY_REMOVED)),
    EMPTY_DISPLAYS_LIST(
        dialogTitleRes = R.string.error_dialog_title_empty_displays_list,
        dialogBodyRes = R.string.error_dialog_body_empty_displays_list,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_STREAM,
        rdssResults = setOf(RdssResultCode.ERROR_EMPTY_DISPLAYS_LIST)),

    // Not reported to the user as errors
    NO_DISPLAY(
        dialogTitleRes = 0,
        dialogBodyRes = 0,
        appFunction = AppFunction.STREAMING,
        errorAction = ErrorAction.DO_NOTHING,
        rdssResults =
            setOf(
                RdssResultCode.ERROR_DISPLAYS_LAYOUT_CONFIG_ALREADY_EXISTS,
                RdssResultCode.ERROR_CANCELED,
                RdssResultCode.ERROR_UPDATE_DISPLAYS_WINDOW_FAILED,
                RdssResultCode.ERROR_REMOVE_VIRTUAL_DISPLAY_FAILED,
            )),
    NO_DISCOVERY(
        dialogTitleRes = 0,
        dialogBodyRes = 0,
        appFunction = AppFunction.DISCOVERY,
        errorAction = ErrorAction.DO_NOTHING,
        rdssResults = setOf(RdssResultCode.ERROR_UNABLE_TO_START_DISCOVERY)),
    // Display Failure (Non-Fatal)
    DISPLAY_FAILED_NON_FATAL(
        dialogTitleRes = R.string.error_dialog_title_failed_to_update_display_fatal,
        dialogBodyRes = R.string.error_dialog_body_failed_to_update_display_fatal,
        appFunction = AppFunction.STREAMING,
        errorAction = ErrorAction.CLOSE_PANEL,
        rdssResults =
            setOf(
                // Display related errors
                RdssResultCode.ERROR_INVALID_SURFACE,
                RdssResultCode.ERROR_CREATE_VIRTUAL_DISPLAY_FAILED,
                RdssResultCode.ERROR_DISPLAY_PAUSE_FAILED,
                RdssResultCode.ERROR_DISPLAY_RESUME_FAILED,
            )),

    // Pairing
    PAIRING_ACCOUNTS_DONT_MATCH(
        dialogTitleRes = R.string.error_dialog_title_pairing_account_error,
        dialogBodyRes = R.string.error_dialog_body_pairing_accounts_dont_match,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_PANEL,
        rdssResults = setOf(
            RdssResultCode.ERROR_PAIRING_ACCOUNTS_DONT_MATCH
        )
    ),
    PAIRING_USER_OFFLINE(
        dialogTitleRes = R.string.error_dialog_title_pairing_account_error,
        dialogBodyRes = R.string.error_dialog_body_pairing_user_offline,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_PANEL,
        rdssResults = setOf(
            RdssResultCode.ERROR_PAIRING_USER_OFFLINE
        )
    ),
    PAIRING_TOKEN_EXPIRED(
        dialogTitleRes = R.string.error_dialog_title_pairing_account_error,
        dialogBodyRes = R.string.error_dialog_body_pairing_token_expired,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_PANEL,
        rdssResults = setOf(
            RdssResultCode.ERROR_PAIRING_TOKEN_EXPIRED
        )
    ),
    PAIRING_SIGNING_FAILED(
        dialogTitleRes = R.string.error_dialog_title_pairing_account_error,
        dialogBodyRes = R.string.error_dialog_body_pairing_signing_failed,
        appFunction = AppFunction.CONNECTING,
        errorAction = ErrorAction.CLOSE_PANEL,
        rdssResults = setOf(
            RdssResultCode.ERROR_PAIRING_SIGNING_FAILED
        )
    )
    ;

    companion object {
      /**
       * Reaching this companion initializes the enum, which runs every entry's init and fills the
       * maps before the lookup; any code no entry lists returns UNKNOWN.
       */
      fun fromRdssResult(result: RdssResultCode): DisplayableError {
        return rdssResultMap.getOrDefault(result, UNKNOWN)
      }

      /**
       * Same lookup for RdpaError; values no entry lists map to UNKNOWN, which disconnects with a
       * generic dialog.
       */
      fun fromRdpaError(result: RdpaError): DisplayableError {
        return rdpaErrorMap.getOrDefault(result, UNKNOWN)
      }
    }

    // Runs once per entry, in declaration order, while the enum initializes. Each code may belong
    // to one entry only: a second claim throws IllegalStateException naming the first owner, which
    // fails enum initialization and every later lookup. Example: listing ERROR_CANCELED under
    // another entry would clash with NO_DISPLAY.
    init {
      rdssResults.forEach { errorCode ->
        if (rdssResultMap.containsKey(errorCode)) {
          throw IllegalStateException(
              "Error ID ($errorCode) already mapped to existing DisplayableError: ${rdssResultMap[errorCode]}")
        } else {
          rdssResultMap[errorCode] = this
        }
      }

      rdpaErrors.forEach { errorCode ->
        if (rdpaErrorMap.containsKey(errorCode)) {
          throw IllegalStateException(
            "Error ID ($errorCode) already mapped to existing DisplayableError: ${rdpaErrorMap[errorCode]}"
          )
        } else {
          rdpaErrorMap[errorCode] = this
        }
      }
    }
  }

  companion object {
    private val TAG = "[RDPA-ErrorHandler]"
    /**
     * Size of the rolling error window in checkIfSpammed.
     */
    const val MAX_ERROR_MESSAGE_COUNT = 10
    /**
     * In milliseconds; ten errors spanning at most this long switch the handler to UNRECOVERABLE.
     */
    const val TIME_ERROR_MESSAGES_THRESHOLD: Long = 5000

    /**
     * UNRECOVERABLE makes handleErrorCode return at once and replaces dialog bodies with the
     * unrecoverable-state text.
     */
    enum class AppErrorState {
      STABLE,
      UNRECOVERABLE
    }

    /**
     * Filled only by DisplayableError's init blocks and never cleared. They sit in this outer
     * companion because a companion of the enum itself would be initialized after its entries, too
     * late for those init blocks to write into.
     */
    private val rdssResultMap: MutableMap<RdssResultCode, DisplayableError> = mutableMapOf()
    private val rdpaErrorMap: MutableMap<RdpaError, DisplayableError> = mutableMapOf()
  }
}
