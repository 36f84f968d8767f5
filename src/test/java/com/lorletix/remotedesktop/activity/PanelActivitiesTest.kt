package com.lorletix.remotedesktop.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.Shell
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.remotedesktop.activity.main.RemoteDesktopMainActivity
import com.lorletix.remotedesktop.activity.modal.RemoteDesktopWoMsftModalActivity
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ModalDiscoveryViewModel
import com.lorletix.remotedesktop.testing.ServiceApp
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.Screen

/**
 * The panel app's windows as Android starts them from the manifest (RemoteDesktopApplication, then
 * the activity), against the streaming engine's stand-in playing the computers given to it. The
 * app's objects (and Compose's frame clock) live for the whole sandbox, so each test runs in a
 * sandbox of its own: the package each instruments only sets it apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class PanelActivitiesTest {
  private val app = RuntimeEnvironment.getApplication()
  private val started = mutableListOf<ActivityController<out Activity>>()

  @Before
  fun installHosts() {
    Shell.install(app)
    ServiceApp.install(app)
  }

  @After
  fun tearDown() {
    started.forEach { it.pause().stop().destroy() }
    System.clearProperty(RemoteComputers.PROPERTY)
    System.clearProperty(DeviceConfigService.PROPERTY)
  }

  private fun computers(list: String) = System.setProperty(RemoteComputers.PROPERTY, list)

  private fun network(validated: Boolean) {
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (validated) {
      shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
  }

  private fun <T : Activity> launch(type: Class<T>, intent: Intent): T {
    val controller = Robolectric.buildActivity(type, intent).setup()
    started += controller
    return controller.get()
  }

  private fun launchMain(): Activity {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(RemoteDesktopMainActivity::class.java.name, intent.component!!.className)
    return launch(RemoteDesktopMainActivity::class.java, intent)
  }

  /**
   * Runs the program until [done]: its main looper's clock follows the real one, on which the
   * engine's threads run, so that no timeout of the program runs ahead of the engine.
   */
  private fun awaitScreen(activity: Activity, what: String, done: (List<String>) -> Boolean): List<String> {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
      val texts = Screen.texts(activity.window.decorView)
      if (done(texts)) return texts
      check(System.currentTimeMillis() < end) { "no $what on screen; it shows $texts in ${views(activity.window.decorView)}" }
      Thread.sleep(10)
    }
  }

  private fun views(v: View): String =
      v.javaClass.simpleName +
          (if (v is ViewGroup) (0 until v.childCount).joinToString(",", "[", "]") { views(v.getChildAt(it)) } else "")

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.activity.main"])
  fun j01_launchRoutesToOfflineThenOnboardingThenConnections() {
    shadowOf(app.packageManager).setSystemFeature("oculus.software.mrlink", true)
    computers("")

    // no validated network: the offline screen
    network(validated = false)
    val offline = app.getString(com.lorletix.remotedesktop.compose.screens.offline.R.string.offline_message)
    awaitScreen(launchMain(), "offline screen") { offline in it }

    // online with no computer: the onboarding picker
    network(validated = true)
    val welcome =
        app.getString(com.lorletix.remotedesktop.compose.screens.platformpicker.R.string.welcome_to_remote_desktop_title)
    awaitScreen(launchMain(), "onboarding") { welcome in it }

    // a paired computer: the list of computers
    computers("name=Desk PC; platform=Windows; address=desk-pc; paired=true")
    awaitScreen(launchMain(), "connections") { "Desk PC" in it }
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.screens.connections"])
  fun j07_connectionsListsThePairedComputersByName() {
    network(validated = true)
    computers(
        "name=Zeta PC; platform=Windows; address=zeta; paired=true|" +
            "name=Alpha Mac; platform=Mac; address=alpha; paired=true")
    val texts = awaitScreen(launchMain(), "both computers") { "Alpha Mac" in it && "Zeta PC" in it }
    assertEquals(listOf("Alpha Mac", "Zeta PC"), texts.filter { it == "Alpha Mac" || it == "Zeta PC" })
    val noDevice =
        app.getString(com.lorletix.remotedesktop.compose.interactor.account.R.string.no_device_available_prompt)
    assertTrue(texts.toString(), noDevice !in texts)
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.activity.modal"])
  fun j32_modalDeviceListStartsStreamingTheChosenComputer() {
    network(validated = true)
    computers("name=Studio Mac; platform=Mac; address=studio; paired=true")
    // as the device's config has it: the list waits this long for computers before offering setup
    System.setProperty(
        DeviceConfigService.PROPERTY,
        "oculus_remote_desktop:remote_desktop_discovery_modal_timeout_in_seconds=30")
    val component = ComponentName(app, RemoteDesktopWoMsftModalActivity::class.java)
    // declared in the manifest
    app.packageManager.getActivityInfo(component, 0)
    val modal = launch(RemoteDesktopWoMsftModalActivity::class.java, Intent().setComponent(component))
    val search =
        app.getString(com.lorletix.remotedesktop.compose.screens.modal.R.string.remote_desktop_modal_search_device_instruction)
    awaitScreen(modal, "the device list") { search in it }

    // the list's rows are what its view model lists; a row's tap calls onServerClick with its
    // computer (the rows themselves are lazily laid out, which this harness does not run)
    val list = ViewModelProvider(modal)[ModalDiscoveryViewModel::class.java]
    var computer: MrdsRemoteComputer? = null
    awaitScreen(modal, "Studio Mac in the list") {
      computer =
          runBlocking { withTimeoutOrNull(100) { list.notConnectedServers.first() } }
              ?.singleOrNull { it.serverName == "Studio Mac" }
      computer != null
    }
    list.onServerClick(computer!!, modal)
    var start: Intent? = null
    awaitScreen(modal, "the streaming window started") {
      start = shadowOf(app).nextStartedActivity
      start != null
    }
    assertEquals(RemoteDesktopMainActivity::class.java.name, start!!.component!!.className)
    assertEquals(computer!!.serverUri, start!!.getStringExtra("computerId"))
    assertEquals("RDPA_MODAL_START_STREAMING", start!!.getStringExtra("source"))
  }
}
