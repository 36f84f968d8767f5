/*
 * Drives the completing-setup wizard end to end: the main activity is launched from its launcher
 * intent, and the test moves through it by waiting for on-screen text and invoking the click
 * action of the matching Compose semantics node. installHosts must run first. It starts the
 * GraphQL server, registers the account and the computers, and installs the shell, service and
 * app-manager apps; the Windows client is installed only when the app manager calls back. readCode
 * repeats what the QR reader does: it pairs on a background scope, builds the result intent from a
 * throwaway activity and delivers that intent to the open window with newIntent. Each test has to
 * call launchToTheInstallStep, because tearDown uses the window that it creates.
 */
package com.lorletix.remotedesktop.compose.screens.completingsetup

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.lorletix.auth.libraries.accountauth.AccountType
import com.lorletix.graphql.standin.StandInGraphQLServer
import com.lorletix.hoststandins.AppManagerApp
import com.lorletix.hoststandins.AppManagerService
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.Shell
import com.lorletix.hoststandins.StartedServices
import com.lorletix.hoststandins.WindowsClientApp
import com.lorletix.hoststandins.WindowsClientService
import com.lorletix.mrds.msft.qrcodescanner.viewmodel.QRCodeScannerViewModel
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.activity.main.RemoteDesktopMainActivity
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.graphql.GRAPHQL_SERVER_PROPERTY
import com.lorletix.remotedesktop.msft.pairing.PairingException
import com.lorletix.remotedesktop.testing.ServiceApp
import com.lorletix.remotedesktop.testing.awaitMain
import horizonos.supplement.accountauth.StandInAccounts
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemProperties
import start.Screen

/**
 * Pairing a Windows PC through the completing-setup wizard (J6, J16, J17), from the panel's
 * launcher intent: the store's consent with the listing from the backend, the Windows client app
 * installed by the app manager, its permissions, then the QR code that the service app's reader
 * pairs and hands to the open window. Each test runs in a sandbox of its own (see
 * PanelActivitiesTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class CompletingSetupWizardJobTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * The server's single account token matches the one registered with StandInAccounts in
   * installHosts. The server's listing is keyed by the client package, and its title "Windows App"
   * is the text launchToTheInstallStep waits for.
   */
  private val server =
      StandInGraphQLServer(
          listOf(StandInGraphQLServer.Account("oc-token-5", "Grace Hopper", "grace@example.org")),
          mapOf(WindowsClientService.PACKAGE to StandInGraphQLServer.Listing("Windows App", "Remote PCs")))
  /**
   * Runs the service intents named in the tests and is destroyed in tearDown.
   */
  private val services = StartedServices(app)
  /**
   * Pairing and the loading-message collector run on this scope, off the main looper, and the test
   * sees their progress only through awaitMain checks.
   */
  private val scope = CoroutineScope(Dispatchers.Default)
  /**
   * Assigned only in launchToTheInstallStep, so a test that skips that call makes tearDown throw.
   */
  private lateinit var window: ActivityController<RemoteDesktopMainActivity>
  private lateinit var appManager: AppManagerService
  @Volatile private var client: WindowsClientService? = null

  @Before
  fun installHosts() {
    // frames come as the clock moves on, not each ahead of it (the wizard's progress animates)
    ShadowChoreographer.setPaused(true)
    shadowOf(app.packageManager).setSystemFeature("oculus.software.mrlink", true)
    PanelHarness.systemNetwork(validated = true)
    // Computers are separated by '|' and their fields by ';'. Den PC is the computer the second
    // scan pairs, Loft PC must stay unpaired, and no entry exists for cellar-pc, so the first scan
    // cannot find a computer.
    System.setProperty(
        RemoteComputers.PROPERTY,
        "name=Den PC; platform=Windows; address=den-pc; type=mrlink|" +
            "name=Loft PC; platform=Windows; address=loft-pc; type=mrlink")
    // The token under the empty key matches the server's account.
    StandInAccounts.add(AccountType.ACCOUNT_TYPE_OCULUS, "grace", mapOf("" to "oc-token-5"))
    server.start()
    // The app finds the backend through this property, and tearDown clears it.
    System.setProperty(GRAPHQL_SERVER_PROPERTY, server.url())
    Shell.install(app)
    Shell.installSignedPackage(app)
    ServiceApp.install(app)
    // The install callback defers the client installation to the main looper instead of running it
    // inside the app manager's call.
    appManager =
        AppManagerApp.install(app) { Handler(Looper.getMainLooper()).post { client = WindowsClientApp.install(app) } }
  }

  @After
  fun tearDown() {
    window.pause().stop().destroy()
    services.destroy()
    scope.cancel()
    server.shutdown()
    StandInAccounts.clear()
    System.clearProperty(GRAPHQL_SERVER_PROPERTY)
    System.clearProperty(RemoteComputers.PROPERTY)
    ShadowSystemProperties.override(Shell.PLATFORM_SIGNATURES, "")
  }

  /**
   * Walks the view tree depth-first and collects every view that is a Compose test root.
   */
  private fun roots(v: View): List<ViewRootForTest> =
      listOfNotNull(v as? ViewRootForTest) +
          (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())

  /** Waits until the window shows [text] (as a drawn frame would lay it out). */
  private fun awaitText(text: String, timeoutMs: Long = 30_000) =
      awaitMain("\"$text\"", timeoutMs) {
        // The Choreographer is paused, so every root is measured and laid out by hand before its
        // texts are read; otherwise recent state changes would not show yet.
        @OptIn(ExperimentalComposeUiApi::class)
        roots(window.get().window.decorView).forEach { it.measureAndLayoutForTest() }
        text in Screen.texts(window.get().window.decorView)
      }

  /** A tap on the enabled control that shows [label]. */
  private fun tap(label: String) {
    // The action is captured inside the main-thread check and invoked only after awaitMain
    // returns, which it does only once action is set.
    var action: (() -> Boolean)? = null
    awaitText(label)
    awaitMain("$label enabled") {
      // Merged semantics put a button's label on its clickable node. A node qualifies only if it
      // shows exactly this text, has OnClick and is not Disabled.
      action =
          roots(window.get().window.decorView)
              .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
              .firstOrNull { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } &&
                    SemanticsActions.OnClick in node.config &&
                    SemanticsProperties.Disabled !in node.config
              }
              ?.config
              ?.get(SemanticsActions.OnClick)
              ?.action
      action != null
    }
    action!!()
  }

  /**
   * Drains Robolectric's queue of started activities, so each call returns only the activities
   * started since the previous call, and last() is the newest of them.
   */
  private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

  /** From the launcher: Windows 11, "I have the app", the store's consent: "Get app". */
  private fun launchToTheInstallStep() {
    // setup() takes the activity through create, start and resume with the launcher intent.
    window =
        Robolectric.buildActivity(
                RemoteDesktopMainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .setup()
    tap(app.getString(R.string.remote_desktop_modal_microsoft_windows))
    tap(app.getString(R.string.unified_download_companion_app_button_i_have_app))
    // The consent step shows the listing title that comes from the backend, so the test waits for
    // it before tapping.
    awaitText("Windows App")
    tap(app.getString(R.string.completing_setup_consent_win_app_step_button))
    awaitText(app.getString(R.string.completing_setup_install_win_app_step))
  }

  /**
   * The service app's QR code reader, opened by the wizard, reads [code]: it pairs the code through
   * the Windows client app and hands the result to the panel, which the OS delivers to the open
   * window.
   */
  private fun readCode(code: String) {
    // The newest activity the wizard started must be the QR scanner; otherwise the scan was never
    // opened.
    assertEquals(
        "com.lorletix.mrds.msft.qrcodescanner.QRCodeScannerActivity",
        startedActivities().last().component!!.className)
    val reader = QRCodeScannerViewModel()
    // awaitMain pumps the main looper until the pairing finishes, so the runBlocking await that
    // follows returns immediately.
    val pairing = scope.async { reader.qrCodePairing.pair(code) }
    awaitMain("pairing $code") { pairing.isCompleted }
    val result = runBlocking { pairing.await() }
    // Only a PairingException supplies an error and an error code; any other failure passes both
    // as null.
    val failure = result.exceptionOrNull() as? PairingException
    // A bare activity serves as the sender, so the panel intent can be taken from its shadow.
    val sender = Robolectric.buildActivity(Activity::class.java).get()
    reader.sendPairingInformationToRDPA(sender, code, null, result.getOrNull(), failure?.error, failure?.errorCode)
    val toPanel: Intent = shadowOf(sender).nextStartedActivity
    // Checks that the OS would route the intent into the existing main-activity document, and then
    // delivers it to the open window directly.
    val target = app.packageManager.resolveActivity(toPanel, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
    assertEquals(RemoteDesktopMainActivity::class.java.name, target.name)
    assertEquals(ActivityInfo.DOCUMENT_LAUNCH_INTO_EXISTING, target.documentLaunchMode)
    window.newIntent(toPanel)
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.msft.jit"])
  fun wizardRunsFromConsentThroughInstallAndPermissionsToStreamingTheScannedPc() {
    launchToTheInstallStep()
    // Once the account owns the client package, the entitlement check succeeds, and the
    // installation intent leads the app manager to install the client.
    appManager.own(WindowsClientService.PACKAGE)
    services.run("com.lorletix.intent.action.CHECK_WINDOWS_APP_ENTITLEMENT")
    services.run("com.lorletix.intent.action.START_WINDOWS_APP_INSTALLATION")

    // the app's nearby-PC permissions: its dialog opens, the person grants them
    tap(app.getString(R.string.completing_setup_connecting_to_pc_app_step_button))
    assertEquals("com.microsoft.windowsapp.ui.NearbyPcPermissionsActivity", startedActivities().last().component!!.className)
    // awaitMain retries until answer returns true, which lets the client's permission dialog open
    // first.
    awaitMain("the dialog answered") { client!!.permissions.answer(true) }

    // a code no computer answers: "Computer not found", whose "Try again" opens the reader again
    tap(app.getString(R.string.completing_setup_scan_qr_code_step_button))
    // cellar-pc is not among the configured computers, so pairing ends in "Computer not found".
    readCode("mr-link://pair?host=cellar-pc")
    awaitText(app.getString(R.string.remote_desktop_server_error_title))
    tap(app.getString(R.string.remote_desktop_server_error_try_again_btn_text))

    val messages = CopyOnWriteArrayList<String>()
    // The collector starts before the second scan so the connecting message is not missed, and the
    // list tolerates appends from another thread.
    scope.launch(Dispatchers.Unconfined) { window.get().loadingMessage.collect { messages += it } }
    readCode("mr-link://pair?host=den-pc")
    val navigation = ViewModelProvider(window.get())[NavigationViewModel::class.java]
    // Pairing, connecting and switching screens take longer than the default 30 s allowance, so
    // the wait is extended to 40 s.
    awaitMain("streaming", 40_000) { navigation.currentScreenId.value == RdpaScreenId.Streaming }
    assertEquals("Den PC", PanelHarness.connections.connectedDevice.value!!.server.serverName)
    // Only the scanned computer is paired; the other configured one stays unpaired.
    assertEquals(false, RemoteComputers.find("Loft PC")!!.paired)
    assertTrue(app.getString(R.string.loading_message_connecting, "Den PC") in messages)
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.msft.background"])
  fun anAppTheAccountDoesNotOwnEndsInTheInstallFailureDialog() {
    // Nothing calls own here, so the entitlement is never granted.
    launchToTheInstallStep()
    // the entitlement is checked for about 50 s, then given up
    services.run("com.lorletix.intent.action.CHECK_WINDOWS_APP_ENTITLEMENT")
    // The 90 s timeout covers the roughly 50 s of entitlement retries plus the time to show the
    // dialog.
    awaitText(app.getString(R.string.error_dialog_title_windows_app_installation_failure), 90_000)
    // The install callback never fired, so the client was never installed.
    assertEquals(null, client)
  }
}
