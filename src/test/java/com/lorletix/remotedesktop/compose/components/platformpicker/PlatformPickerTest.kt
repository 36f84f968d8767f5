/*
 * Renders PlatformPicker inside a themed dialog in a Robolectric activity. It then inspects
 * Compose's merged semantics tree instead of pixels. It finds each platform row by its localized
 * title, checks its subtitle and disabled state, and fires click actions directly.
 */
package com.lorletix.remotedesktop.compose.components.platformpicker

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.scaffold.OCScaffold
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.remotedesktop.compose.components.platformpicker.platformsetup.PlatformSetup
import com.lorletix.remotedesktop.compose.theme.RdpaTheme
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The screen-size qualifier gives the dialog a fixed, wide window to lay out in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h800dp")
class PlatformPickerTest {

  /**
   * Applies the theme to the activity before the root view is created from it, then wraps the
   * content in the app theme and a full-size scaffold.
   */
  private fun show(content: @Composable () -> Unit): OCComposeRootView {
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    OCTheme.applyTheme(activity)
    val root = OCComposeRootView(activity)
    root.setContent(activity) { RdpaTheme { OCScaffold(Modifier.fillMaxSize()) { content() } } }
    activity.setContentView(root)
    // Several idle passes let work posted by an earlier pass, such as composition then layout,
    // also run before nodes are read.
    repeat(3) { ShadowLooper.idleMainLooper() }
    return root
  }

  /**
   * Assumes the root's first child is the Compose host. Merging folds each row's title and
   * subtitle into the clickable row node.
   */
  private fun OCComposeRootView.nodes(): List<SemanticsNode> =
      (getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

  /**
   * Yields an empty list for nodes with no text.
   */
  private fun SemanticsNode.texts(): List<String> =
      config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

  @Test
  fun eachPlatformShowsItsTitleAndSubtitleAndOnlyEnabledOnesTakeClicks() {
    val clicks = mutableListOf<String>()
    // Localized strings are resolved from the same application the activity uses, so titles match
    // what was rendered.
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val root = show {
      OCDialogContent(title = AnnotatedString("Pick a computer"), verticalScrollEnabled = false) {
        PlatformPicker(
            persistentListOf(
                PlatformSetup.NearbyMRLink(onClick = { clicks += "windows11" }),
                PlatformSetup.EarlierWindows(onClick = { clicks += "windows10" }),
                PlatformSetup.Mac(
                    subtitleResId =
                        com.lorletix.remotedesktop.compose.screens.modal.R.string
                            .remote_desktop_modal_connect_wifi_subtitle,
                    enabled = false,
                    onClick = { clicks += "mac" })))
      }
    }
    val nodes = root.nodes()
    val windows11 = app.getString(com.lorletix.remotedesktop.compose.screens.modal.R.string.remote_desktop_modal_microsoft_windows)
    val windows10 = app.getString(com.lorletix.remotedesktop.compose.screens.modal.R.string.remote_desktop_modal_earlier_windows_pc)
    val mac = app.getString(com.lorletix.remotedesktop.compose.screens.modal.R.string.remote_desktop_modal_apple_mac)
    // The first merged node containing the title is the row itself, because merging puts its
    // subtitle and click action on that node too.
    fun row(title: String) = nodes.first { title in it.texts() }

    // the nearby Windows 11 entry carries its pairing prompt; the disabled Mac one says why
    assertTrue(
        row(windows11).texts().contains(
            app.getString(com.lorletix.remotedesktop.compose.screens.modal.R.string.remote_desktop_modal_select_to_start_pairing)))
    assertTrue(
        row(mac).texts().contains(
            app.getString(com.lorletix.remotedesktop.compose.screens.modal.R.string.remote_desktop_modal_connect_wifi_subtitle)))

    // Invokes the rows' click actions in a fixed order, so the recorded list shows each callback
    // fired once and in that order.
    row(windows10).config[SemanticsActions.OnClick].action!!.invoke()
    row(windows11).config[SemanticsActions.OnClick].action!!.invoke()
    assertEquals(listOf("windows10", "windows11"), clicks)
    // The disabled Mac row is marked Disabled in semantics; its callback is never invoked here, so
    // "mac" stays out of clicks.
    assertTrue(SemanticsProperties.Disabled in row(mac).config)
    assertFalse(SemanticsProperties.Disabled in row(windows10).config)
  }
}
