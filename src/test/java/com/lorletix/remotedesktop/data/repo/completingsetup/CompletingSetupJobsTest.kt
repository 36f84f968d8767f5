package com.lorletix.remotedesktop.data.repo.completingsetup

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.WindowsClientApp
import com.lorletix.hoststandins.WindowsClientService
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.PanelHarness.await
import com.lorletix.remotedesktop.compose.viewmodels.completingsetup.CompletingSetupViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R as DialogsR
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.interfaces.completingsetup.CompletionResult
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureComputerAppOutdated
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureQRCodeInvalid
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureServerNotFound
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureUnknown
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingSuccess
import com.lorletix.remotedesktop.interfaces.completingsetup.SetupStarted
import com.lorletix.remotedesktop.msft.pairing.ComputerAppOutdated
import com.lorletix.remotedesktop.msft.pairing.PairingException
import com.lorletix.remotedesktop.msft.pairing.QRCodeInvalid
import com.lorletix.remotedesktop.windowcontext.LaunchOptions
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Pairing a Windows PC through the completing-setup wizard (J6). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompletingSetupJobsTest {
  private val app = PanelHarness.app
  private val scope = CoroutineScope(Dispatchers.Default)

  @After
  fun tearDown() {
    scope.cancel()
    PanelHarness.stop()
  }

  /**
   * A getter, so the repository is injected at each use after the test has started the harness,
   * not when the test class is constructed.
   */
  private val repository: CompletingSetupRepository
    get() =
        PanelHarness.inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)

  /**
   * Builds the NavigationViewModel for the given window through the harness, since the wizard's
   * factory takes one.
   */
  private fun navigation(window: PanelHarness.Window) =
      PanelHarness.viewModel(NavigationViewModel::class.java, NavigationViewModel.getFactory(window))

  /**
   * Each failure becomes its own outcome, and the wizard shows its dialog: a code no computer
   * answers gets "try again" (the QR code reader again), an invalid code the generic failure, an
   * outdated PC app the update notice, whose cancel closes the window.
   */
  @Test
  fun pairingFailuresBecomeTheirOutcomesAndDialogs() {
    WindowsClientApp.install(app)
    PanelHarness.start("name=Shed Mac; platform=Mac; address=shed")
    val window = PanelHarness.Window(LaunchOptions(mrLinkPairingFlow = true))
    // The wizard's factory and CoreSDK both take an activity, so a real one is built and moved
    // through its lifecycle with setup.
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    // The view model itself is not kept; the test watches the repository and the dialog context
    // instead.
    PanelHarness.viewModel(
        CompletingSetupViewModel::class.java,
        CompletingSetupViewModel.getFactory(activity, window, CoreSDK(activity), navigation(window)))
    val results = CopyOnWriteArrayList<CompletionResult>()
    // Unconfined runs the collector on this thread up to its first suspension. It is therefore
    // subscribed before validate is launched, and the SetupStarted result is not missed.
    scope.launch(Dispatchers.Unconfined) { repository.setupCompleted.collect { results += it.result } }
    val dialogContext: DialogContext =
        PanelHarness.inject(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
    val shown = AtomicReference<DialogModel?>()
    scope.launch { dialogContext.dialog.collect { shown.set(it) } }
    // Polls until the latest dialog satisfies the predicate; a null dialog never matches.
    fun awaitDialog(what: String, match: (DialogModel) -> Boolean) =
        await(what) { shown.get()?.let(match) == true }
    fun title(id: Int) = app.getString(id)

    // The host in this code is not among the harness's computers, and the wizard answers with the
    // server-not-found dialog.
    scope.launch { repository.validate("https://aka.ms/pair?host=nobody-here") }
    awaitDialog("server not found") { it.customDialogType == CustomDialogType.SERVER_NOT_FOUND_DURING_SETUP }
    // "try again" opens the service app's QR code reader
    shown.get()!!.primaryButton!!.onClick()
    // Only the last segment of the started activity's class name is compared.
    assertEquals("QRCodeScannerActivity", shadowOf(app).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    // Each dialog is closed before the next failure, so the await that follows cannot match the
    // one still shown.
    dialogContext.closeDialog()

    scope.launch { repository.continueAfterPairing(Result.failure(PairingException(QRCodeInvalid, 1))) }
    awaitDialog("generic failure") {
      it.title.text == title(DialogsR.string.error_dialog_title_computer_pairing_generic_failure)
    }
    dialogContext.closeDialog()
    // The outdated-app dialog is left open, because its primary button is used at the end.
    scope.launch { repository.continueAfterPairing(Result.failure(PairingException(ComputerAppOutdated, 4))) }
    awaitDialog("update required") {
      it.title.text == title(DialogsR.string.error_dialog_title_mr_link_update_required)
    }
    // A failure that is not a PairingException maps to the unknown outcome; no dialog is awaited
    // for it.
    scope.launch { repository.continueAfterPairing(Result.failure(IllegalStateException("binder died"))) }
    // Five results: SetupStarted from validate, then one per failure in the order they were fed.
    await("unknown") { results.size == 5 }
    assertEquals(
        listOf(
            SetupStarted,
            ComputerPairingFailureServerNotFound,
            ComputerPairingFailureQRCodeInvalid,
            ComputerPairingFailureComputerAppOutdated,
            ComputerPairingFailureUnknown),
        results.toList())
    assertTrue(ComputerPairingSuccess !in results)

    // The update notice is still shown, and its primary button quits the window.
    shown.get()!!.primaryButton!!.onClick()
    assertTrue(window.quit)
  }

  /** The Windows app refuses the bind: pairing ends as a failure instead of waiting for ever. */
  @Test
  fun pairingEndsWhenTheWindowsAppCannotBeBound() {
    WindowsClientApp.install(app)
    // Binding to the Windows app's bind action now fails, so validate cannot reach its service.
    shadowOf(app).declareActionUnbindable(WindowsClientService.BIND_ACTION)
    PanelHarness.start("name=Shed Mac; platform=Mac; address=shed")
    val results = CopyOnWriteArrayList<CompletionResult>()
    // Subscribed on this thread before validate runs, as in the first test.
    scope.launch(Dispatchers.Unconfined) { repository.setupCompleted.collect { results += it.result } }

    scope.launch { repository.validate("https://aka.ms/pair?host=shed") }
    await("pairing failed") { ComputerPairingFailureUnknown in results }
  }

  /** The Windows app refuses to bind its permissions service: the wait ends, not granted. */
  @Test
  fun waitingForPermissionsEndsWhenTheirServiceCannotBeBound() {
    WindowsClientApp.install(app)
    // Only the permissions service component is unbindable; the app itself stays installed.
    shadowOf(app)
        .declareComponentUnbindable(
            ComponentName(WindowsClientService.PACKAGE, WindowsClientService.PERMISSIONS_SERVICE_CLASS))
    PanelHarness.start("name=Shed Mac; platform=Mac; address=shed")

    // withTimeout bounds the wait at 10 s, so a wait that never ends fails with a timeout instead
    // of hanging the test.
    assertFalse(runBlocking { withTimeout(10_000) { repository.waitingForPermissionsGranted() } })
  }
}
