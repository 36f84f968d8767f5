package com.lorletix.remotedesktop.data.repo.completingsetup

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.ShadowConsentNativeService
import com.lorletix.hoststandins.WindowsClientService
import com.microsoft.windowsapp.INearbyPcPermissionsCallback
import com.microsoft.windowsapp.INearbyPcPermissionsService
import com.lorletix.hoststandins.WindowsClientApp
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.PanelHarness.await
import com.lorletix.remotedesktop.PanelHarness.connections
import com.lorletix.remotedesktop.compose.viewmodels.completingsetup.CompletingSetupViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R as DialogsR
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.data.model.completingsetup.SetupStep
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
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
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

  private val repository: CompletingSetupRepository
    get() =
        PanelHarness.inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)

  private fun navigation(window: PanelHarness.Window) =
      PanelHarness.viewModel(NavigationViewModel::class.java, NavigationViewModel.getFactory(window))

  /**
   * A pairing launch opens the wizard; the scanned code pairs the PC through the Windows client
   * app (pairing, then connecting), after which the panel connects to the paired PC and streams.
   */
  @Test
  fun scanningThePcsCodePairsItAndConnectsToIt() {
    WindowsClientApp.install(app)
    PanelHarness.start(
        "name=Study Mac; platform=Mac; address=study|" +
            "name=Study PC; platform=Windows; address=study-pc; type=mrlink")
    val window = PanelHarness.Window(LaunchOptions(mrLinkPairingFlow = true))
    val navigation = navigation(window)
    await("wizard") { navigation.currentScreenId.value == RdpaScreenId.CompletingSetup }
    val steps = CopyOnWriteArrayList<SetupStep>()
    scope.launch(Dispatchers.Unconfined) { repository.setupState.collect { steps += it } }

    scope.launch { repository.validate("https://aka.ms/pair?host=study-pc") }
    await("paired") { RemoteComputers.find("Study PC")!!.paired }
    await("connecting step", 20_000) { SetupStep.CONNECTING_THE_HEADSET in steps }
    assertEquals(listOf(SetupStep.PAIRING_THE_HEADSET, SetupStep.CONNECTING_THE_HEADSET), steps)

    // the panel waits (at most 30 s) for the paired PC to be ready, then connects to it
    await("connect to the paired PC", 20_000) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
      connections.connectedDevice.value?.server?.serverName == "Study PC"
    }
    assertEquals(RemoteComputers.find("Study PC")!!.persistedId, connections.connectedDevice.value!!.server.serverUri)
    await("streaming") { navigation.currentScreenId.value == RdpaScreenId.Streaming }
    assertEquals(LaunchOptions(), window.launchOptions)
    // as the streaming screen opens the stream to the pending computer
    val pc = connections.connectedDevice.value!!.server
    scope.launch {
      connections.establishConnection(pc.serverUri, pc.persistedServerId, pc.serverType, pc.connectionType, pc.connectionMedium)
    }
    await("streaming the paired PC") { connections.hasEstablishedConnection() }
  }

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
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    PanelHarness.viewModel(
        CompletingSetupViewModel::class.java,
        CompletingSetupViewModel.getFactory(activity, window, CoreSDK(activity), navigation(window)))
    val results = CopyOnWriteArrayList<CompletionResult>()
    scope.launch(Dispatchers.Unconfined) { repository.setupCompleted.collect { results += it.result } }
    val dialogContext: DialogContext =
        PanelHarness.inject(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
    val shown = AtomicReference<DialogModel?>()
    scope.launch { dialogContext.dialog.collect { shown.set(it) } }
    fun awaitDialog(what: String, match: (DialogModel) -> Boolean) =
        await(what) { shown.get()?.let(match) == true }
    fun title(id: Int) = app.getString(id)

    scope.launch { repository.validate("https://aka.ms/pair?host=nobody-here") }
    awaitDialog("server not found") { it.customDialogType == CustomDialogType.SERVER_NOT_FOUND_DURING_SETUP }
    // "try again" opens the service app's QR code reader
    shown.get()!!.primaryButton!!.onClick()
    assertEquals("QRCodeScannerActivity", shadowOf(app).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    dialogContext.closeDialog()

    scope.launch { repository.continueAfterPairing(Result.failure(PairingException(QRCodeInvalid, 1))) }
    awaitDialog("generic failure") {
      it.title.text == title(DialogsR.string.error_dialog_title_computer_pairing_generic_failure)
    }
    dialogContext.closeDialog()
    scope.launch { repository.continueAfterPairing(Result.failure(PairingException(ComputerAppOutdated, 4))) }
    awaitDialog("update required") {
      it.title.text == title(DialogsR.string.error_dialog_title_mr_link_update_required)
    }
    scope.launch { repository.continueAfterPairing(Result.failure(IllegalStateException("binder died"))) }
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

    shown.get()!!.primaryButton!!.onClick()
    assertTrue(window.quit)
  }

  /**
   * Step order before the code: without the Windows client app the wizard starts at its store
   * consent, which completes once the store listing arrives; when the app is found installed it
   * asks for the app's nearby-PC permissions, and once they are granted it asks for the QR code.
   */
  @Test
  fun wizardGoesFromConsentThroughInstallAndPermissionsToTheCode() {
    PanelHarness.start("name=Porch Mac; platform=Mac; address=porch-mac")
    System.setProperty(ShadowConsentNativeService.LISTING, "appName=Windows App,shortDescription=Remote PCs")
    val steps = CopyOnWriteArrayList<SetupStep>()
    scope.launch(Dispatchers.Unconfined) { repository.setupState.collect { steps += it } }
    try {
      scope.launch { repository.continueMRLinkPairingFlow() }
      await("consent") { steps == listOf(SetupStep.CONSENT_WIN_APP_INITIATED) }
      scope.launch { repository.queryAppMetadata(scope) }
      await("store listing") { SetupStep.CONSENT_WIN_APP_COMPLETED in steps }
      assertEquals("Windows App", repository.appMetadata.value?.appName)

      // the store installs the app, whose nearby-PC permissions are not granted yet
      WindowsClientApp.install(app)
      val permissions =
          object : INearbyPcPermissionsService.Stub() {
            override fun areNearbyPcPermissionsGranted() = false

            override fun setCallback(cb: INearbyPcPermissionsCallback?) {}

            override fun asBinder() = this
          }
      val component = ComponentName(WindowsClientService.PACKAGE, "com.microsoft.windowsapp.NearbyPcPermissionsService")
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(component), component, permissions)
      await("permissions asked", 15_000) { SetupStep.ASKING_FOR_PERMISSIONS in steps }
      scope.launch { repository.permissionsGranted() }
      await("code asked") { SetupStep.SCAN_QR_CODE in steps }
      assertEquals(
          listOf(
              SetupStep.CONSENT_WIN_APP_INITIATED,
              SetupStep.CONSENT_WIN_APP_COMPLETED,
              SetupStep.ASKING_FOR_PERMISSIONS,
              SetupStep.SCAN_QR_CODE),
          steps.toList())
    } finally {
      System.clearProperty(ShadowConsentNativeService.LISTING)
    }
  }

}
