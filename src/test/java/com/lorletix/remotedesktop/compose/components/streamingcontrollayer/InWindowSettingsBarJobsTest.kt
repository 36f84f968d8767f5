/*
 * Drives the settings bar of a real streaming window end to end. stream() installs the shell, the
 * service app and a validated network, and describes one paired computer through a system property
 * and device config flags. It then launches the main activity with that computer's id and waits
 * until the streaming layer shows a valid display and loading has ended. click() waits for a node
 * with a given test tag and invokes its click action, searching every Compose root under the
 * window's decor view. Each launched controller is recorded so tearDown can destroy it before it
 * resets the property and the config.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.lorletix.deviceconfigclient.serveDeviceConfig
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.Shell
import com.lorletix.hoststandins.awaitInRealTime
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.activity.main.RemoteDesktopMainActivity
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.testing.ServiceApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The settings bar in a streaming window, as a person uses it: a streaming window started for a
 * paired computer, its bar open over the stream, its buttons tapped through Compose semantics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class InWindowSettingsBarJobsTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Controllers in launch order; tearDown pauses, stops and destroys each, so no activity outlives
   * its test.
   */
  private val started = mutableListOf<ActivityController<RemoteDesktopMainActivity>>()

  @After
  fun tearDown() {
    started.forEach { it.pause().stop().destroy() }
    // Undoes what stream() set, so one test's computer and flags cannot reach the next.
    System.clearProperty(RemoteComputers.PROPERTY)
    serveDeviceConfig("")
  }

  /**
   * Walks the view tree depth first and collects v itself if it is a Compose root, then each
   * child's roots in child order, so roots nested at any depth are found; a view that is not a
   * group adds nothing more.
   */
  private fun composeRoots(v: View): List<ViewRootForTest> =
      listOfNotNull(v as? ViewRootForTest) +
          (if (v is ViewGroup) (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) } else emptyList())

  /**
   * Searches unmerged semantics so that a tagged child inside a merged parent is still matched;
   * returns the first match across the roots in tree order, or null when none has the tag.
   */
  private fun Activity.node(tag: String) =
      composeRoots(window.decorView)
          .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
          .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

  /** A tap on the window's element tagged [tag], once it is shown. */
  private fun Activity.click(tag: String) {
    // The wait only reports that the node exists, so the node is looked up again below; the tag
    // doubles as the wait's name in the timeout message.
    awaitInRealTime(tag) { node(tag) != null }
    // Fails with a null pointer error if the node is gone by now or has no click action.
    node(tag)!!.config[SemanticsActions.OnClick].action!!.invoke()
  }

  /** A streaming window for the paired computer [name], as the device list starts one. */
  private fun stream(name: String, config: String): RemoteDesktopMainActivity {
    Shell.install(app)
    Shell.installResize(app)
    ServiceApp.install(app)
    PanelHarness.systemNetwork(validated = true)
    // RemoteComputers.find resolves this name to the id that the intent carries below.
    System.setProperty(RemoteComputers.PROPERTY, "name=$name; platform=Windows; address=bar-pc; paired=true")
    // The two capacity flags always come first, and the test's own flags are appended after a
    // comma.
    serveDeviceConfig(
        "oculus_remote_desktop:server_events_buffer_capacity=4096," +
            "oculus_remote_desktop:streaming_layer_max_size=4096,$config")
    val intent =
        Intent(app, RemoteDesktopMainActivity::class.java)
            .putExtra("computerId", RemoteComputers.find(name)!!.id)
            .putExtra("source", RDLauncherSource.RDPA_MODAL_START_STREAMING.source)
    // The controller is recorded before setup(), so tearDown still destroys it if create, start or
    // resume throws.
    val activity = Robolectric.buildActivity(RemoteDesktopMainActivity::class.java, intent).also { started += it }.setup().get()
    // Both conditions are needed: a valid display id alone can appear while the loading view is
    // still up.
    awaitInRealTime("the stream") { isValidDisplayId(activity.streamingLayer.display.displayId) && !activity.isLoading.value }
    return activity
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.components.streamingcontrollayer"])
  fun refactoredBarResolutionChangesTheStreamAndItsSpinnerEndsWithinFiveSeconds() {
    val window = stream("Resolution PC", "oculus_remote_desktop:oculus_rdpa_settings_viewmodel_refactor=true")
    // Captured before the change so the end can check that the resolution moved.
    val before = window.streamingLayer.display.currentResolution

    window.click("settings_bar_resolution")
    // the stream starts at the default level; another one is picked
    val level = ResolutionLevel.values().first { it != ResolutionLevel.defaultResolutionLevel }
    window.click("resolution_option_${level.string}")
    // The five-second budget starts at the tap, measured on the same uptime clock as the wait
    // below.
    val asked = SystemClock.uptimeMillis()
    assertTrue(window.isLoading.value)
    // the spinner waits for the new picture, 5 s at the most (its frames are not drawn meanwhile)
    ShadowChoreographer.setPaused(true)
    // Gives up once 5,050 ms of uptime have passed, 50 ms beyond the limit, so a spinner that ends
    // at exactly 5 s still passes; if it is still loading then, the next assertion fails.
    awaitInRealTime("5 s") { !window.isLoading.value || SystemClock.uptimeMillis() - asked > 5_050 }
    assertFalse("the spinner still covers the panel", window.isLoading.value)
    // Checks that the stream itself changed, not just that the spinner ended.
    assertNotEquals(before, window.streamingLayer.display.currentResolution)
  }
}
