/*
 * Tests how ErrorHandler turns result codes and app errors into DisplayableError entries with
 * their actions, and how it locks dialogs out after repeated errors. It also checks that an error
 * carrying an exception of an anonymous class still reaches the handler's errors. The last two
 * tests each build their own ErrorHandler and take DialogContext or ErrorInteractor from
 * ApplicationScope after setting AppContext.
 */
package com.lorletix.remotedesktop.utils.errorhandler.impl

import android.app.Application
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.compose.interactor.error.ErrorInteractor
import com.lorletix.remotedesktop.compose.interactor.error.RdpaError
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler.DisplayableError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
    // The action differs per entry: a server disconnect quits the app, while a failed virtual
    // display only closes the panel.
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
    // RdpaError values map into the same DisplayableError enum as result codes.
    assertEquals(
        DisplayableError.FAILED_TO_CONNECT,
        DisplayableError.fromRdpaError(RdpaError.TIMEOUT_WAITING_FOR_FIRST_FRAME))

    // Unmapped codes fall back to UNKNOWN, which closes the stream.
    assertEquals(DisplayableError.UNKNOWN, DisplayableError.fromRdssResult(RdssResultCode.SUCCESS))
    assertEquals(
        DisplayableError.UNKNOWN,
        DisplayableError.fromRdpaError(RdpaError.ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE))
    // UNKNOWN is also what SUCCESS maps to, so a success code handed to the handler would close
    // the stream.
    assertEquals(ErrorAction.CLOSE_STREAM, DisplayableError.UNKNOWN.errorAction)
  }

  @Test
  fun tenErrorsWithinFiveSecondsLockTheDialogsOut() {
    val app = RuntimeEnvironment.getApplication()
    // AppContext is set before any object is taken from ApplicationScope below.
    AppContext.set(app)
    val dialogContext: DialogContext by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
    // A handler of its own, so that the lock-out stays in this test.
    val handler = ErrorHandler()
    // The same result every time, so every dialog before the lock-out carries the same body text.
    val resolutionFailed = RdssResult.from(RdssResultCode.ERROR_SET_DISPLAYS_RESOLUTION_FAILED)
    val body = app.getString(R.string.error_dialog_body_failed_resolution_change)
    val locked = app.getString(R.string.error_unrecoverable_state)

    // The user closes each dialog; the tenth within five seconds says the app must restart.
    repeat(9) {
      handler.accept(resolutionFailed, "test")
      // startsWith, because the message may carry more text after the string resource. errors
      // holds the error of the open dialog.
      assertTrue(handler.errors.value!!.message.startsWith(body))
      // Closing the dialog through DialogContext is what clears the handler's errors, as the next
      // assert checks.
      dialogContext.closeDialog()
      assertNull(handler.errors.value)
    }
    // Tenth call: the lock-out message replaces the usual body.
    handler.accept(resolutionFailed, "test")
    assertTrue(handler.errors.value!!.message.startsWith(locked))
    dialogContext.closeDialog()
    // From then on no error opens a dialog.
    handler.accept(resolutionFailed, "test")
    // After the lock-out, neither the dialog context nor the handler shows anything for a new
    // error.
    assertFalse(dialogContext.isDialogOpen())
    assertNull(handler.errors.value)
  }

  @Test
  fun anErrorWithAnExceptionOfAnAnonymousClassStillOpensItsDialog() {
    val app = RuntimeEnvironment.getApplication()
    AppContext.set(app)
    val errorInteractor: ErrorInteractor by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_error_ErrorInteractor_ULSEP_BINDING_ID)
    val handler = ErrorHandler()
    runBlocking {
      // Unconfined starts collecting at once on this thread, so rdpaErrors already has a
      // subscriber when onError emits.
      val collecting = launch(Dispatchers.Unconfined) { handler.rdpaErrors.collect {} }
      // An anonymous class has no canonical name.
      errorInteractor.onError(
          RdpaError.TIMEOUT_WAITING_FOR_FIRST_FRAME, object : IllegalStateException("no frame") {})
      // Up to 100 yields give the collector and handler turns on runBlocking's single thread.
      // Yielding stops as soon as errors is set.
      repeat(100) { if (handler.errors.value == null) yield() }
      // An exception thrown while handling the error would have ended the collector, so it must
      // still be active.
      assertTrue(collecting.isActive)
      assertNotNull(handler.errors.value)
      // runBlocking waits for its children, so the collector is cancelled to let the test return.
      collecting.cancel()
    }
  }
}
