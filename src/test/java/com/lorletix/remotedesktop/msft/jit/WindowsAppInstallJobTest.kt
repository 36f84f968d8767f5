package com.lorletix.remotedesktop.msft.jit

import android.app.Application
import android.app.Service
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import androidx.activity.ComponentActivity
import com.facebook.secure.trustedapp.signatures.AppSignatureHash
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.AppManagerApp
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
import org.robolectric.android.controller.ServiceController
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
  private val started = CopyOnWriteArrayList<Intent>()
  private var service: ServiceController<out Service>? = null

  @After
  fun tearDown() {
    service?.destroy()
    scope.cancel()
    PanelHarness.stop()
    ShadowSystemProperties.override(PLATFORM_SIGNATURES, "")
  }

  /** The shell, signed with the platform's key. */
  private fun installShell() {
    val key = Signature("5a5a")
    shadowOf(app.packageManager)
        .installPackage(
            PackageInfo().apply {
              packageName = LaunchCompat.SHELL_PACKAGE
              applicationInfo = ApplicationInfo().apply { packageName = LaunchCompat.SHELL_PACKAGE }
              signatures = arrayOf(key)
            })
    ShadowSystemProperties.override(PLATFORM_SIGNATURES, AppSignatureHash.of(key).toString())
  }

  /** As the system does: the start the panel asked for reaches the service its manifest names. */
  private fun runStartedService(action: String) {
    val intent =
        await(action) {
          generateSequence { shadowOf(app).nextStartedService }.forEach { started += it }
          started.any { it.action == action }
        }.let { started.first { it.action == action } }
    val controller =
        service
            ?: Robolectric.buildService(
                    Class.forName(app.packageManager.resolveService(intent, 0)!!.serviceInfo.name)
                        .asSubclass(Service::class.java),
                    intent)
                .create()
                .also { service = it }
    controller.withIntent(intent).startCommand(0, started.indexOf(intent) + 1)
  }

  @Test
  fun consentGoesThroughTheShellThenTheOwnedAppIsInstalledByTheAppManager() {
    PanelHarness.start("name=Attic Mac; platform=Mac; address=attic-mac")
    installShell()
    val appManager = AppManagerApp.install(app)
    val repository: CompletingSetupRepository =
        PanelHarness.inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val steps = CopyOnWriteArrayList<SetupStep>()
    scope.launch(Dispatchers.Unconfined) { repository.setupState.collect { steps += it } }

    scope.launch { repository.entitleWinApp(scope, activity) }
    await("the consent launch") {
      shadowOf(app).broadcastIntents.any { it.action == LaunchCompat.ACTION_LAUNCH }
    }
    val launch = shadowOf(app).broadcastIntents.first { it.action == LaunchCompat.ACTION_LAUNCH }
    assertEquals(LaunchCompat.SHELL_PACKAGE, launch.`package`)
    assertEquals("modal", launch.getStringExtra(LaunchCompat.TARGET))
    // the panel's window: its token, and (the activity naming no display) the shell's virtual
    // display of that window
    val window = ActivityExt.getVolumetricWindowToken(activity)
    assertEquals(window, launch.getParcelableExtra(LaunchCompat.SOURCE_TOKEN, VolumetricWindowToken::class.java))
    assertEquals(
        app.getSystemService(VolumetricWindowManager::class.java)!!.getVirtualDisplayId(window),
        launch.getIntExtra(LaunchCompat.SOURCE_ID, -1))

    // The entitlement is checked until the store has granted the app to the account.
    runStartedService("com.lorletix.intent.action.CHECK_WINDOWS_APP_ENTITLEMENT")
    await("installing step") { SetupStep.INSTALLING_WIN_APP in steps }
    appManager.own(WindowsClientService.PACKAGE)
    runStartedService("com.lorletix.intent.action.START_WINDOWS_APP_INSTALLATION")
    await("the app installed") { RDPackages.isWindowsAppInstalled(app) }
    assertEquals(listOf(SetupStep.INSTALLING_WIN_APP), steps.distinct())
  }

  private companion object {
    const val PLATFORM_SIGNATURES = "debug.secure.signatures.platform_prod"
  }
}
