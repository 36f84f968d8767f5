/*
 * Tests DialogContext, which holds at most one dialog. Requests made while a dialog is open are
 * dropped unless an error replaces a plain dialog, and a replaced dialog counts as closed. Showing
 * a dialog waits 50 ms, so a dialog replaced within that time never reaches the flow, while
 * closing emits at once.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs

import android.app.Application
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main window's single dialog slot (J34). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogContextTest {
  /**
   * onClose appends each dialog's title here, in closing order.
   */
  private val closed = mutableListOf<String>()

  private fun model(title: String, isError: Boolean) =
      DialogModel(AnnotatedString(title), isError = isError).apply { onClose = { closed += title } }

  @Test
  fun oneDialogAtATimeAndOnlyAnErrorReplacesAnother() {
    val context = DialogContext()
    val info = model("info", isError = false)
    context.requestShowDialog(info)
    context.requestShowDialog(model("other info", isError = false))
    // An error takes the place of a plain dialog, which counts as closed.
    context.requestShowDialog(model("error", isError = true))
    // After four requests only "info" has closed. "other info" was dropped without an onClose, and
    // "error" is now open.
    assertEquals(listOf("info"), closed)
    // An error does not replace another error, so this request is dropped.
    context.requestShowDialog(model("second error", isError = true))

    // Closing by model closes only the dialog open now (models compare by their content).
    context.closeDialogForDialogModel(info)
    // "info" is no longer the open dialog, so closing by it does nothing.
    assertTrue(context.isDialogOpen())
    context.closeDialogForDialogModel(DialogModel(AnnotatedString("error"), isError = true))
    assertEquals(listOf("info", "error"), closed)
    // Nothing is open, so the dropped "second error" was not kept waiting.
    assertFalse(context.isDialogOpen())
  }

  @Test
  fun aDialogReplacedWithinFiftyMillisecondsIsNeverShown() = runTest {
    val context = DialogContext()
    val shown = mutableListOf<String?>()
    backgroundScope.launch { context.dialog.collect { shown += it?.title?.text } }
    // Lets the collector record the initial null before any request.
    runCurrent()

    context.requestShowDialog(model("info", isError = false))
    advanceTimeBy(30)
    context.requestShowDialog(model("error", isError = true))
    advanceTimeBy(49)
    runCurrent()
    // 79 ms after the first request and 49 ms after the error, nothing has been shown, and "info"
    // never will be.
    assertEquals(listOf<String?>(null), shown)
    advanceTimeBy(2)
    runCurrent()
    // 51 ms after the error it is shown, so the 50 ms wait restarts with each replacing request.
    assertEquals(listOf(null, "error"), shown)

    // Closing shows at once.
    context.closeDialog()
    runCurrent()
    assertEquals(listOf(null, "error", null), shown)
  }
}
