package com.lorletix.remotedesktop.utils.errorhandler.impl

import android.app.Application
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.remotedesktop.compose.interactor.error.RdpaError
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler.DisplayableError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorHandlerTest {

  @Test
  fun resultCodesAndAppErrorsMapToOneDialogAndItsAction() {
    // Loading the enum registers every code once; a code listed twice would fail right here.
    assertEquals(
        DisplayableError.CONNECTION_CLOSED_UNEXPECTEDLY,
        DisplayableError.fromRdssResult(RdssResultCode.ERROR_CONNECTION_TIMED_OUT))
    assertEquals(
        ErrorAction.QUIT_APP,
        DisplayableError.fromRdssResult(RdssResultCode.ERROR_SERVICE_SERVER_DISCONNECTED)
            .errorAction)
    assertEquals(
        ErrorAction.CLOSE_PANEL,
        DisplayableError.fromRdssResult(RdssResultCode.ERROR_CREATE_VIRTUAL_DISPLAY_FAILED)
            .errorAction)
    // Codes that are no user-facing error map to an entry without text.
    assertEquals(0, DisplayableError.fromRdssResult(RdssResultCode.ERROR_CANCELED).dialogTitleRes)
    assertEquals(
        DisplayableError.FAILED_TO_CONNECT,
        DisplayableError.fromRdpaError(RdpaError.TIMEOUT_WAITING_FOR_FIRST_FRAME))

    // Unmapped codes fall back to UNKNOWN, which closes the stream.
    assertEquals(DisplayableError.UNKNOWN, DisplayableError.fromRdssResult(RdssResultCode.SUCCESS))
    assertEquals(
        DisplayableError.UNKNOWN,
        DisplayableError.fromRdpaError(RdpaError.ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE))
    assertEquals(ErrorAction.CLOSE_STREAM, DisplayableError.UNKNOWN.errorAction)
  }
}
