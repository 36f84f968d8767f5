/*
 * Runs the Windows client setup through the completing-setup repository, with shell, app manager
 * and service helpers installed by the test. entitleWinApp must send the shell a modal launch
 * broadcast tied to the activity's volumetric window. The test then runs the entitlement check,
 * grants ownership, runs the installation action and waits for the package to be installed. Setup
 * steps are collected from the repository's state flow the whole time, and installing must be the
 * only step seen.
 */
package com.lorletix.remotedesktop.msft.jit

import android.app.Application
import androidx.activity.ComponentActivity
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.AppManagerApp
import com.lorletix.hoststandins.Shell
import com.lorletix.hoststandins.StartedServices
import com.lorletix.hoststandins.WindowsClientService
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.PanelHarness.await
import com.lorletix.remotedesktop.data.model.completingsetup.SetupStep
import com.lorletix.remotedesktop.data.repo.completingsetup.CompletingSetupRepository
import com.lorletix.remotedesktop.rdlauncher.RDPackages
import com.lorletix.vrshell.compat.LaunchCompat
import horizonos.app.ActivityExt
import horizonos.app.volumetricwindow.VolumetricWindowManager
import horizonos.view.VolumetricWindowToken
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

/**
 * Installing the Windows client app (jobs 16 and 17): the wizard asks the store's consent through
 * the shell's launch broadcast, for the panel's window; the panel's background service then waits
 * for the account to own the app and has the OS app manager install it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WindowsAppInstallJobTest {
  private val app = PanelHarness.app
  private val scope = CoroutineScope(Dispatchers.Default)
  /**
   * Services started through run are destroyed in tearDown.
   */
  private val services = StartedServices(app)

  @After
  fun tearDown() {
    services.destroy()
    scope.cancel()
    PanelHarness.stop()
    ShadowSystemProperties.override(Shell.PLATFORM_SIGNATURES, "")
  }

  @Test
  fun consentGoesThroughTheShellThenTheOwnedAppIsInstalledByTheAppManager() {
    PanelHarness.start("name=Attic Mac; platform=Mac; address=attic-mac")
    Shell.installSignedPackage(app)
    val appManager = AppManagerApp.install(app)
    val repository: CompletingSetupRepository =
        PanelHarness.inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val steps = CopyOnWriteArrayList<SetupStep>()
    // Unconfined runs the collector in the emitting thread with no dispatch, so each step is
    // appended as soon as it is emitted.
    scope.launch(Dispatchers.Unconfined) { repository.setupState.collect { steps += it } }

    // Launched so that the test can wait for the broadcast while entitleWinApp is still running.
    scope.launch { repository.entitleWinApp(scope, activity) }
    await("the consent launch") {
      shadowOf(app).broadcastIntents.any { it.action == LaunchCompat.ACTION_LAUNCH }
    }
    val launch = shadowOf(app).broadcastIntents.first { it.action == LaunchCompat.ACTION_LAUNCH }
    assertEquals(LaunchCompat.SHELL_PACKAGE, launch.`package`)
    assertEquals("modal", launch.getStringExtra(LaunchCompat.TARGET))
    // the panel's window: its token, and the shell's display of that window
    val window = ActivityExt.getVolumetricWindowToken(activity)
    assertEquals(window, launch.getParcelableExtra(LaunchCompat.SOURCE_TOKEN, VolumetricWindowToken::class.java))
    val shellDisplay = app.getSystemService(VolumetricWindowManager::class.java)!!.getVirtualDisplayId(window)
    assertEquals(shellDisplay, launch.getIntExtra(LaunchCompat.SOURCE_ID, -1))

    // The entitlement is checked until the store has granted the app to the account.
    services.run("com.lorletix.intent.action.CHECK_WINDOWS_APP_ENTITLEMENT")
    await("installing step") { SetupStep.INSTALLING_WIN_APP in steps }
    // Ownership is granted only after the check has run, so the installation action that follows
    // finds the app owned.
    appManager.own(WindowsClientService.PACKAGE)
    services.run("com.lorletix.intent.action.START_WINDOWS_APP_INSTALLATION")
    await("the app installed") { RDPackages.isWindowsAppInstalled(app) }
    // distinct folds repeated emissions together; installing is the only step ever emitted.
    assertEquals(listOf(SetupStep.INSTALLING_WIN_APP), steps.distinct())
  }
}
