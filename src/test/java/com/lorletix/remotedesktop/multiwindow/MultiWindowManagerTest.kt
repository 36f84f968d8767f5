package com.lorletix.remotedesktop.multiwindow

import android.app.Application
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.rdss.model.rdssresult.RdssDisplayResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.remotedesktop.compose.interactor.error.ErrorInteractor
import com.lorletix.remotedesktop.compose.interactor.error.RdpaError
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.testing.PanelConfig
import com.lorletix.remotedesktop.testing.PanelTestWindow
import com.lorletix.remotedesktop.testing.ServiceApp
import com.lorletix.remotedesktop.testing.awaitMain
import com.lorletix.remotedesktop.testing.idleMain
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler.DisplayableError
import com.lorletix.remotedesktop.utils.errorhandler.impl.R
import com.meta.common.appcontext.AppContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The windows of a stream and the collectors the first one starts: error dialogs (J34) and the
 * in-stream notices that close windows (J26).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [PanelConfig.SANDBOX])
class MultiWindowManagerTest {
  private val app = RuntimeEnvironment.getApplication()
  private val manager: MultiWindowManager by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  private val errorInteractor: ErrorInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_error_ErrorInteractor_ULSEP_BINDING_ID)
  private val errorHandler: ErrorHandler by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_BINDING_ID)
  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
  private val windows = mutableListOf<PanelTestWindow>()

  @Before
  fun setUp() {
    AppContext.set(app)
    PanelConfig.serve()
    ServiceApp.install(app)
    dialogContext.closeDialog()
    errorHandler.dismissError()
  }

  @After
  fun tearDown() {
    PanelConfig.clear()
    dialogContext.closeDialog()
    windows.forEach { manager.remove(it) }
    awaitMain("windows closed") { manager.isEmpty() }
  }

  /**
   * Opens a window as the main activity does; [displayId] is the remote display it then shows.
   * Windows with a display are kept in the background (no pose yet), so that no layout of
   * displays is sent to a stream these tests do not run.
   */
  private fun openWindow(displayId: Long? = null): PanelTestWindow {
    val window = Robolectric.buildActivity(PanelTestWindow::class.java).setup().get()
    window.isForeground.value = displayId == null
    runBlocking { manager.add(window) }
    windows += window
    displayId?.let {
      window.streamingLayer.display =
          MrdsDisplay(it, "Display $it", true, true, MrdsStreamResolution(1920, 1080), emptyArray())
    }
    // The first window's collectors start on the main thread.
    idleMain()
    return window
  }

  private fun shownDialog(): DialogModel = runBlocking {
    withTimeout(2_000) { dialogContext.dialog.filterNotNull().first() }
  }

  @Test
  fun anErrorReportedWhileAWindowIsOpenShowsItsDialogUntilClosed() {
    // Nobody handles errors before the first window opens.
    errorInteractor.onError(RdpaError.CURRENTLY_SHOWN_DISPLAY_REMOVED)
    idleMain()
    assertFalse(dialogContext.isDialogOpen())

    val window = openWindow()
    errorInteractor.onError(RdpaError.CURRENTLY_SHOWN_DISPLAY_REMOVED)
    awaitMain("error dialog") { errorHandler.errors.value != null }
    val error = errorHandler.errors.value!!
    assertEquals(DisplayableError.CURRENTLY_SHOWN_DISPLAY_REMOVED, error.displayableError)
    assertEquals(app.getString(R.string.error_dialog_title_currently_shown_display_removed), error.title)
    assertTrue(error.message, error.message.endsWith("(ID: 2000.0)"))
    val dialog = shownDialog()
    assertTrue(dialog.isError)
    // The last window stays; closing the dialog clears the error.
    idleMain()
    assertFalse(window.isFinishing)
    dialog.secondaryButton!!.onClick()
    assertNull(errorHandler.errors.value)
    assertFalse(dialogContext.isDialogOpen())
  }

  @Test
  fun aFailedDisplayQuitsItsWindowUnlessItIsTheLastOneStreaming() {
    val first = openWindow(displayId = 11)
    val second = openWindow(displayId = 12)
    val failed =
        RdssDisplayResult(RdssResultCode.ERROR_DISPLAY_PAUSE_FAILED, 0, "pause failed", 12)

    // The streaming service reports to the handler the app registered with it.
    errorHandler.accept(failed, "test")
    awaitMain("second window quits") { second.isFinishing }
    assertFalse(first.isFinishing)
    assertFalse(dialogContext.isDialogOpen())

    // With one window left streaming, the stream ends with a dialog instead.
    manager.remove(second)
    errorHandler.accept(failed.copy(displayId = 11), "test")
    awaitMain("dialog") { errorHandler.errors.value != null }
    assertEquals(DisplayableError.DISPLAY_FAILED_NON_FATAL, errorHandler.errors.value!!.displayableError)
    assertFalse(first.isFinishing)
  }
}
