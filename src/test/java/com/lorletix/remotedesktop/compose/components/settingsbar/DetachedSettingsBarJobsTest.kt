package com.lorletix.remotedesktop.compose.components.settingsbar

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.Display
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.deviceconfigclient.serveDeviceConfig
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.ShadowOsSystemServices
import com.lorletix.hoststandins.Shell
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.remotedesktop.activity.main.RemoteDesktopMainActivity
import com.lorletix.remotedesktop.compose.components.settingsbar.interfaces.SettingsBarManagerInterface
import com.lorletix.remotedesktop.data.model.display.isValidDisplayId
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.testing.ServiceApp
import horizonos.app.ActivityExt
import horizonos.app.volumetricwindow.VolumetricWindowManager
import horizonos.view.VolumetricWindowToken
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

/**
 * J25: with the detached settings bar on (its gate in the device config, the debug menu's toggle),
 * a streaming window shows its settings bar as a volumetric window of its own, and the bar's
 * submenus as further windows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w1280dp-h800dp-mdpi",
    instrumentedPackages = ["com.lorletix.remotedesktop.compose.components.settingsbar"],
    shadows = [ShadowActivityDisplay::class])
class DetachedSettingsBarJobsTest : DetachedBarWindow() {
  @Test
  fun theBarOfAStreamingWindowAndItsMenusArePanelsOfTheirOwn() {
    val bar = streamWithDetachedBar("Bar PC", "bar-pc")

    // the bar's resolution button opens its menu as another panel, and closes it again
    shell.contentOf(bar)!!.click("settings_bar_resolution")
    await("the resolution menu's panel") { shell.childrenOf(window).size == 2 }
    shell.contentOf(bar)!!.click("settings_bar_resolution")
    await("the menu closed") { shell.childrenOf(window) == listOf(bar) }

    // the debug toggle again: the bar's panel goes
    settings.toggleDetachedSettings()
    await("the bar closed") { shell.childrenOf(window).isEmpty() }
    assertFalse(bars.isVisible())
  }
}

/**
 * J25, a quick second tap: in a process of its own, as the Compose main-thread work of an earlier
 * streaming window lives as long as its process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w1280dp-h800dp-mdpi",
    instrumentedPackages = ["com.lorletix.remotedesktop.compose.components.settingsbar"],
    shadows = [ShadowActivityDisplay::class])
class DetachedSettingsBarQuickTapJobsTest : DetachedBarWindow() {
  /**
   * A second tap on a menu button before the shell has placed the menu's panel opens no second
   * menu: the next tap closes the one menu.
   */
  @Test
  fun aQuickSecondTapOnAMenuButtonOpensNoSecondMenu() {
    val bar = streamWithDetachedBar("Menu PC", "menu-pc")

    // two taps on the resolution button, the second before the shell has placed the first's menu
    await("the resolution button") { shell.contentOf(bar)!!.node("settings_bar_resolution") != null }
    val tap = shell.contentOf(bar)!!.node("settings_bar_resolution")!!.config[SemanticsActions.OnClick].action!!
    tap()
    tap()
    await("the resolution menu's panel") { shell.childrenOf(window).size >= 2 }
    shell.contentOf(bar)!!.click("settings_bar_resolution")
    await("the menu closed") { shell.childrenOf(window) == listOf(bar) }
  }
}

/**
 * A streaming window of a paired Windows PC with the detached settings bar on (its gate in the
 * device config, the debug menu's toggle), and the taps and waits of the tests on it.
 */
abstract class DetachedBarWindow {
  protected val app = RuntimeEnvironment.getApplication()
  private var started: ActivityController<RemoteDesktopMainActivity>? = null
  protected lateinit var activity: RemoteDesktopMainActivity
  protected lateinit var settings: UserSettingsStorage
  protected lateinit var bars: SettingsBarManagerInterface
  protected lateinit var shell: VolumetricWindowManager
  protected lateinit var window: VolumetricWindowToken

  @After
  fun tearDown() {
    started?.pause()?.stop()?.destroy()
    System.clearProperty(RemoteComputers.PROPERTY)
    serveDeviceConfig("")
  }

  /**
   * Runs the program, its main looper's clock following the real one, until [done] (and at least
   * once, so that what the shell posted back has run).
   */
  protected fun await(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    do {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      try {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
      } catch (e: NullPointerException) {
        // Robolectric's canvas makes no cached bitmap for a tinted vector icon of a window on a
        // display: that frame is not drawn, while the panels' content is laid out and reachable
        if (e.stackTrace.firstOrNull()?.className != "android.graphics.Bitmap") throw e
      }
      Thread.sleep(10)
    } while (!done())
  }

  protected fun View.node(tag: String) =
      ((this as OCComposeRootView).getChildAt(0) as ViewRootForTest?)?.semanticsOwner
          ?.getAllSemanticsNodes(mergingEnabled = false)
          ?.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

  /** A tap on the panel's element tagged [tag], once it is shown. */
  protected fun View.click(tag: String) {
    await(tag) { node(tag) != null }
    node(tag)!!.config[SemanticsActions.OnClick].action!!.invoke()
  }

  /**
   * Streams the paired Windows PC [name] in a window of its own, as the device list starts one,
   * then turns the detached bar on with the debug menu's "Toggle Detached Menu"; returns the
   * bar's panel.
   */
  protected fun streamWithDetachedBar(name: String, address: String): VolumetricWindowToken {
    Shell.install(app)
    ServiceApp.install(app)
    PanelHarness.systemNetwork(validated = true)
    System.setProperty(RemoteComputers.PROPERTY, "name=$name; platform=Windows; address=$address; paired=true")
    serveDeviceConfig(
        "oculus_remote_desktop:server_events_buffer_capacity=4096," +
            "oculus_remote_desktop:oculus_rdpa_detached_settings_refactor=true")
    val pc = RemoteComputers.find(name)!!
    val intent =
        Intent(app, RemoteDesktopMainActivity::class.java)
            .putExtra("computerId", pc.id)
            .putExtra("source", RDLauncherSource.RDPA_MODAL_START_STREAMING.source)
    // an activity's context is on a display (the bar's panels are hosted on it); Robolectric's
    // context of the activity is not marked as being on one
    started = Robolectric.buildActivity(RemoteDesktopMainActivity::class.java, intent).setup()
    activity = started!!.get()
    // the window shows the computer's display, its loading view gone with the first frame
    await("the stream") { isValidDisplayId(activity.streamingLayer.display.displayId) && !activity.isLoading.value }

    val settings: UserSettingsStorage by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
    this.settings = settings
    settings.toggleDetachedSettings()
    shell = activity.getSystemService(VolumetricWindowManager::class.java)!!
    window = ActivityExt.getVolumetricWindowToken(activity)!!
    val bars: SettingsBarManagerInterface by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_components_settingsbar_interfaces_SettingsBarManagerInterface_ULSEP_BINDING_ID)
    this.bars = bars
    await("the settings bar's panel") { bars.getInstance(activity.windowId)?.isVisible() == true }
    assertTrue(pc.connected)
    return shell.childrenOf(window).single()
  }
}

/**
 * An activity's context is on a display, on which the bar's panels are hosted; Robolectric gives
 * an activity the application's context, which is on none.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
class ShadowActivityDisplay : ShadowOsSystemServices() {
  @RealObject private lateinit var context: Context

  @Implementation
  protected fun getDisplay(): Display = ReflectionHelpers.callInstanceMethod(context, "getDisplayNoVerify")
}
