package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.deviceconfigclient.serveDeviceConfig
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.Shell
import com.lorletix.hoststandins.awaitInRealTime
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.activity.main.RemoteDesktopMainActivity
import com.lorletix.remotedesktop.data.model.display.isValidDisplayId
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.testing.ServiceApp
import horizonos.app.ActivityExt
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The settings bar in a streaming window (the default bar), as a person uses it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class InWindowBarJobsTest {
  private val app = RuntimeEnvironment.getApplication()
  private val started = mutableListOf<ActivityController<RemoteDesktopMainActivity>>()

  @After
  fun tearDown() {
    started.forEach { it.pause().stop().destroy() }
    // the frames already asked for run, so Compose's UI dispatcher (the process's) is idle for the next test
    repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS) }
    System.clearProperty(RemoteComputers.PROPERTY)
    serveDeviceConfig("")
  }

  /** The headset with its shell, service app and network, the paired [computers] and the [config]. */
  private fun start(vararg computers: String, config: String = "") {
    Shell.install(app)
    ServiceApp.install(app)
    PanelHarness.systemNetwork(validated = true)
    System.setProperty(
        RemoteComputers.PROPERTY, computers.joinToString("|") { "name=$it; platform=Windows; address=$it; paired=true" })
    serveDeviceConfig("oculus_remote_desktop:server_events_buffer_capacity=4096,$config")
  }

  /** The system's device list starting a stream of [name]. */
  private fun streamIntent(name: String) =
      Intent(app, RemoteDesktopMainActivity::class.java)
          .putExtra("computerId", RemoteComputers.find(name)!!.id)
          .putExtra("source", RDLauncherSource.RDPA_MODAL_START_STREAMING.source)

  /** The window the OS opens for [intent], once it streams. */
  private fun open(intent: Intent): RemoteDesktopMainActivity {
    val window = Robolectric.buildActivity(RemoteDesktopMainActivity::class.java, intent).also { started += it }.setup().get()
    awaitInRealTime("the stream") { window.streams() }
    return window
  }

  private fun RemoteDesktopMainActivity.streams() =
      isValidDisplayId(streamingLayer.display.displayId) && !isLoading.value

  private fun RemoteDesktopMainActivity.nodes(): List<SemanticsNode> {
    val compose = (findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
    return ((compose as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
  }

  /** The element tagged, labelled or titled [name] that takes a tap. */
  private fun RemoteDesktopMainActivity.item(name: String) =
      nodes().firstOrNull { n ->
        SemanticsActions.OnClick in n.config &&
            (n.config.getOrNull(SemanticsProperties.TestTag) == name ||
                listOf(SemanticsProperties.ContentDescription, SemanticsProperties.Text).any { key ->
                  n.config.getOrNull(key)?.any { "$it".contains(name) } == true
                })
      }

  private fun RemoteDesktopMainActivity.click(name: String) {
    awaitInRealTime(name) { item(name)?.config?.contains(SemanticsProperties.Disabled) == false }
    item(name)!!.config[SemanticsActions.OnClick].action!!.invoke()
  }

  private fun View.field(): EditText? =
      this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).field() } }

  /** "Add display" opens another panel, while two stream, and says when three do. */
  @Test
  // each test that follows another has a sandbox of its own: the app-wide part that the last one's
  // window closed ends on the app's threads, and a frame that it asks for after the test stays
  // pending in Compose's UI dispatcher (the sandbox's), so that the next window would never compose
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols"])
  fun addDisplayOpensPanelsUpToThree() {
    start("Add PC")
    val panels = mutableListOf(open(streamIntent("Add PC")))
    for (shown in listOf(R.string.streaming_control_add_display_text, R.string.streaming_control_all_display_in_use_title)) {
      panels[0].click("add_display_button")
      panels += open(shadowOf(app).nextStartedActivity)
      for (panel in panels) {
        awaitInRealTime("${app.getString(shown)} on each panel") {
          panel.item("add_display_button")?.config?.getOrNull(SemanticsProperties.ContentDescription)
              ?.contains(app.getString(shown)) == true
        }
      }
    }
  }

  /** theater view on a panel closes the other one; leaving it brings that panel back. */
  @Test
  // a sandbox of its own: the app-wide state of the other tests' streams stays out
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.components.streamingcontrollayer"])
  fun theaterViewClosesTheOtherPanelAndItsEndReopensIt() {
    start("Theater PC", config = "oculus_remote_desktop:display_format_mqrd_windows_enabled=true," +
        "oculus_remote_desktop:streaming_layer_max_size=4096,oculus_systemshell:oculus_vrshell_angular_scale_scale_factor=1.0")
    Shell.installResize(app)
    val first = open(streamIntent("Theater PC"))
    first.click("add_display_button")
    // the added panel shows a display made for it, which takes display formats
    val second = open(shadowOf(app).nextStartedActivity)
    awaitInRealTime("its bar") { second.item("add_display_button") != null }
    // the shell puts it in theater view, then takes it out
    ActivityExt.getUiModeExtension(second).setTheaterMode(true)
    awaitInRealTime("the other panel closed") { first.isFinishing }
    ActivityExt.getUiModeExtension(second).setTheaterMode(false)
    awaitInRealTime("the other panel reopened") { shadowOf(app).peekNextStartedActivity() != null }
    assertEquals(RDLauncherSource.RDPA_ADD_MONITOR.source, shadowOf(app).nextStartedActivity.getStringExtra("source"))
  }

  /** on each stream, also after switching computers, the keyboard's text reaches the computer. */
  @Test
  fun showKeyboardGivesAFieldWhoseTextReachesTheComputerOnEveryStream() {
    start("Key A", "Key B", config = "oculus_remote_desktop:input_forwarding_min_xr2ds_version=1.0")
    val panel = open(streamIntent("Key A"))
    val imm = app.getSystemService(InputMethodManager::class.java)
    for ((name, text) in listOf("Key A" to "hello", "Key B" to "again")) {
      if (name == "Key B") {
        // to the list, and the other computer
        panel.click("disconnect_button")
        panel.click(name)
        awaitInRealTime("the stream of $name") { RemoteComputers.find(name)!!.connected && panel.streams() }
      }
      panel.click(app.getString(R.string.streaming_control_show_keyboard))
      awaitInRealTime("the keyboard") { panel.window.decorView.field()?.hasFocus() == true && shadowOf(imm).isSoftInputVisible }
      panel.window.decorView.field()!!.append(text)
      awaitInRealTime("the text on $name") { RemoteComputers.find(name)!!.lastText == text }
      panel.click(app.getString(R.string.streaming_control_hide_keyboard))
    }
  }

  /** with the detached bar's gate off, the debug menu's toggle leaves the bar in the window. */
  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.components.settingsbar"])
  fun withTheDetachedBarsGateOffTheBarStaysInTheWindow() {
    start("Gate PC")
    val panel = open(streamIntent("Gate PC"))
    awaitInRealTime("the open bar") { panel.item("disconnect_button")?.config?.contains(SemanticsProperties.Disabled) == false }
    val settings: UserSettingsStorage by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
    settings.toggleDetachedSettings()
    // a hiding bar slides away within half a second
    repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS) }
    assertFalse(SemanticsProperties.Disabled in panel.item("disconnect_button")!!.config)
  }
}
