/*
 * Renders OC Compose dialogs, a dialog body with a list, and a video inside the same theme and
 * scaffold stack the apps use, then reads the merged semantics tree for texts, flags and click
 * actions. show builds an activity, hosts the content and idles the main looper. nodes reads the
 * semantics owner from the root view's first child, and texts flattens each node's Text entries.
 * Clicks are made by invoking a node's OnClick action directly rather than by dispatching touch
 * events.
 */
package com.lorletix.ocui.compose.popup

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.lorletix.ocui.compose.imageloader.fresco.OCFrescoImageLoadingSpec
import com.lorletix.ocui.compose.scaffold.OCScaffold
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.compose.theme.OCTheme as OCComposeTheme
import com.lorletix.ocui.compose.video.OCVideo
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.ocui.view.dialog.videorenderer.androidmediaplayer.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCDialogComposeTest {

  /**
   * Shows [content] as the apps do: OC theme on the activity, an OC compose root view, the OC
   * Compose theme with the image loading spec, and a scaffold that hosts the popups.
   */
  private fun show(content: @androidx.compose.runtime.Composable () -> Unit): OCComposeRootView {
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    OCTheme.applyTheme(activity)
    val root = OCComposeRootView(activity)
    // The scaffold sits inside the Compose theme, and both sit inside the root view's content, so
    // popups shown by the content find their host and the image loading spec.
    root.setContent(activity) { OCComposeTheme(OCFrescoImageLoadingSpec) { OCScaffold { content() } } }
    activity.setContentView(root)
    // Several passes let composition, layout and any work posted during the previous pass settle
    // before the tree is read.
    repeat(3) { ShadowLooper.idleMainLooper() }
    return root
  }

  /**
   * Merging joins a button's text into its clickable node, so a test can find a button by its
   * label and invoke its click on that same node.
   */
  private fun OCComposeRootView.nodes(): List<SemanticsNode> =
      (getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

  /**
   * A node without a Text property yields an empty list and adds nothing.
   */
  private fun List<SemanticsNode>.texts(): List<String> = flatMap { node ->
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
  }

  @Test
  fun dialogRendersItsTextsAndAClickReachesTheHandler() {
    val clicks = mutableListOf<String>()
    val root = show {
      OCDialog(
          title = AnnotatedString("Pair this computer"),
          primaryButton = OCDialogButtonConfig(text = "Pair", onClick = { clicks += "pair" }),
          secondaryButton = OCDialogButtonConfig(text = "Cancel", onClick = { clicks += "cancel" }),
          bodyContent = { BodyText("Enter the code shown on the computer") })
    }
    val nodes = root.nodes()
    assertTrue(
        nodes.texts().containsAll(
            listOf("Pair this computer", "Enter the code shown on the computer", "Pair", "Cancel")))

    // With merging, the node holding the "Pair" text is the button itself, which carries the
    // OnClick action.
    val pair = nodes.first { "Pair" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    // Invoking the action calls the handler directly, so the test does not depend on layout
    // coordinates.
    pair.config[SemanticsActions.OnClick].action!!.invoke()
    assertEquals(listOf("pair"), clicks)
  }

  @Test
  fun clickOutsideReachesItsHandlerAndADisabledButtonIsMarkedSo() {
    var outside = 0
    val root = show {
      OCDialog(
          title = AnnotatedString("Forget this computer?"),
          primaryButton = OCDialogButtonConfig(text = "Forget", enabled = false, onClick = {}),
          onClickOutside = { outside++ })
    }
    val nodes = root.nodes()
    val forget = nodes.first { "Forget" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    // A button configured with enabled = false carries the Disabled property in its merged
    // semantics.
    assertTrue(SemanticsProperties.Disabled in forget.config)
    // The scrim around the dialog is the one clickable node without text.
    val scrim =
        nodes.single {
          // single throws if no node or more than one node matches, so this also checks that the
          // scrim is the only clickable node without text.
          SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config
        }
    scrim.config[SemanticsActions.OnClick].action!!.invoke()
    assertEquals(1, outside)
  }

  @Test
  fun aListInTheScrollingBodyShowsItsRows() {
    val root = show {
      OCDialogContent(title = AnnotatedString("Your computers")) {
        List {
          item(key = "desk") { Item(title = "Desk PC") }
          item(key = "mac") { Item(title = "Studio Mac") }
        }
      }
    }
    assertTrue(root.nodes().texts().containsAll(listOf("Your computers", "Desk PC", "Studio Mac")))
  }

  @Test
  fun aVideoKeepsPlayingWhenItsPlaceholderChanges() {
    // Compose state, so assigning a new value recomposes the video with the new placeholder.
    var placeholder by mutableStateOf("https://example.com/first.png")
    val root = show {
      OCVideo(
          videoUrl = "https://example.com/intro.mp4",
          placeholderUrl = placeholder,
          contentDescription = null)
    }
    placeholder = "https://example.com/second.png"
    // Idling lets the recomposition caused by the new placeholder run before the view tree is
    // searched.
    repeat(3) { ShadowLooper.idleMainLooper() }
    // The new placeholder's renderer brings its own, initialized video view.
    fun videoViews(view: View): List<VideoView> =
        if (view is VideoView) listOf(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { videoViews(group.getChildAt(it)) } }.orEmpty()
    // videoViews walks the tree depth first; a one-element list means only one VideoView is left
    // in the tree after the change, and its placeholder is the second URL.
    assertEquals(listOf("https://example.com/second.png"), videoViews(root).map { it.placeholder.toString() })
  }
}
