/*
 * Exercises the View-based OC dialog: showing and dismissing it in a layer container, how its
 * buttons follow their config, the timed button, the layout rule for body text, the media-player
 * hero video renderer and theme lookup. Each test uses an activity and a context themed with the
 * kit's dark theme. anchor() sets a fresh OCMultiLayerContainer as the activity's content, so a
 * dialog has a container to place its layer in. Work the dialog posts runs when the main looper is
 * idled, before views are checked.
 */
package com.lorletix.ocui.view.dialog

import android.app.Activity
import android.app.Application
import android.graphics.SurfaceTexture
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorletix.common.ocui.R
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.ocui.view.button.OCButton
import com.lorletix.ocui.view.dialog.videorenderer.androidmediaplayer.OCDialogAndroidMediaPlayerVideoRenderer
import com.lorletix.ocui.view.popup.OCMultiLayerContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCDialogViewTest {
  /**
   * JUnit builds a new test instance for each test, so each test gets its own activity.
   */
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val context = ContextThemeWrapper(activity, R.style.Theme_Rlds_Premium_Dark)

  /** An anchor inside a layer container, as the screens place their dialogs. */
  private fun anchor(): View {
    val container = OCMultiLayerContainer(context)
    val anchor = FrameLayout(context)
    container.addView(anchor)
    // Each call replaces the activity's content, dropping any container set by an earlier call.
    activity.setContentView(container)
    return anchor
  }

  @Test
  fun shownDialogRendersItsTextsAndAClickReachesTheHandler() {
    val clicked = mutableListOf<OCDialogBase>()
    val dialog =
        OCDialog(
            anchorView = anchor(),
            config =
                OCDialog.Config(
                    title = "Pair this computer",
                    bodyText = "Enter the <b>code</b> shown on the computer",
                    primaryButton =
                        OCDialog.Config.Button(
                            isEnabled = true, text = "Pair", onClick = { clicked += it }),
                    secondaryButton =
                        OCDialog.Config.Button(
                            isEnabled = true, isDismissOnClick = true, text = "Cancel")))
    // show posts its work; the idle below runs it, and only after that is the dialog view
    // attached.
    dialog.show()
    ShadowLooper.idleMainLooper()

    val view = dialog.implementation.let { (it as OCDialogDefaultImplementation).dialogView }
    assertTrue(view.isAttachedToWindow)
    assertEquals("Pair this computer", dialog.titleText.toString())
    // The body text is given with a bold tag, and the TextView's plain text has no tag, so the
    // markup is parsed rather than shown as written.
    assertEquals("Enter the code shown on the computer", view.findViewById<View>(R.id.oc_dialog_body_text).let { (it as android.widget.TextView).text.toString() })
    assertEquals("Pair", dialog.primaryButtonText.toString())
    assertEquals(View.VISIBLE, dialog.primaryButtonVisibility)
    assertEquals(View.GONE, dialog.tertiaryButtonVisibility)

    // onClick receives the dialog itself, and a button without the dismiss flag leaves the dialog
    // attached.
    dialog.clickPrimaryButton()
    assertEquals(listOf<OCDialogBase>(dialog), clicked)
    assertTrue(view.isAttachedToWindow)

    // The secondary button is set to dismiss: the dialog's layer goes away.
    dialog.clickSecondaryButton()
    ShadowLooper.idleMainLooper()
    assertFalse(view.isAttachedToWindow)
  }

  @Test
  fun showCalledTwiceBeforeItRunsShowsTheDialogOnce() {
    val dialog = OCDialog(anchorView = anchor(), config = OCDialog.Config(title = "Pair this computer"))
    dialog.show()
    // The second show comes before the looper runs the first; after idling, one dismiss is enough
    // to detach the dialog view.
    dialog.show()
    ShadowLooper.idleMainLooper()

    val view = (dialog.implementation as OCDialogDefaultImplementation).dialogView
    assertTrue(view.isAttachedToWindow)
    dialog.dismiss()
    ShadowLooper.idleMainLooper()
    assertFalse(view.isAttachedToWindow)
  }

  @Test
  fun aNewTimedButtonReplacesTheRunningOne() {
    val fired = mutableListOf<String>()
    // Each timed button lasts 1000 ms, and its listener records the button's name.
    fun timed(name: String) =
        OCDialog.Config.TimedButton(false, null, name, 1_000, OCDialog.OnClickListener { fired += name })
    val dialog = OCDialog(anchorView = anchor(), config = OCDialog.Config(timedButton = timed("Continue")))
    dialog.show()
    ShadowLooper.idleMainLooper()

    // The new timed button is applied while the first is still counting down. After two seconds
    // only "Retry" has fired, so the first timer was stopped rather than left running.
    dialog.implementation.apply(dialog.config.copy(timedButton = timed("Retry")))
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    assertEquals(listOf("Retry"), fired)
  }

  @Test
  fun buttonsFollowTheirConfig() {
    // The view is built straight from a config, without showing a dialog.
    val view =
        OCDialogView(
            context, null, true, false, null,
            OCDialog.Config(
                primaryButton = OCDialog.Config.Button(text = "Needs enabling"),
                secondaryButton = OCDialog.Config.Button(isEnabled = true, text = ""),
                tertiaryButton =
                    OCDialog.Config.Button(
                        isEnabled = true, isLoading = true, text = "Busy",
                        onClick = { error("a loading button takes no click") })))
    // A button given only its text stays disabled; empty text hides the button.
    assertFalse(view.primaryButton.isEnabled)
    assertEquals(View.GONE, view.secondaryButton.visibility)
    // performClick returns false when no click listener ran, so the loading button's handler,
    // which would throw, is not called.
    assertFalse(view.tertiaryButton.performClick())
    // No title, no body: both are hidden.
    assertEquals(View.GONE, view.title.visibility)
    // The primary and the tertiary (borderless) buttons are drawn differently, and a pressed
    // button differs from a resting one.
    assertEquals(OCButton.Mode.PRIMARY, view.primaryButton.mode)
    assertEquals(OCButton.Mode.BORDERLESS, view.tertiaryButton.mode)
    fun fill(button: OCButton, vararg state: Int): Int {
      // mutate gives this button its own copy of the drawable, so setting a state here does not
      // change other users of the same drawable. current is the layer the drawable shows for that
      // state.
      val background = button.background.mutate()
      background.state = state
      return (background.current as GradientDrawable).color!!.defaultColor
    }
    // The primary fill differs from the borderless one, and a pressed primary button differs from
    // a resting one.
    assertNotEquals(fill(view.primaryButton), fill(view.tertiaryButton))
    assertNotEquals(
        fill(view.primaryButton), fill(view.primaryButton, android.R.attr.state_pressed))
  }

  @Test
  fun bodyTextNeedsTheScrollView() {
    val error =
        runCatching {
              // With these arguments and body text, construction must throw IllegalStateException.
              OCDialogView(
                  context, null, true, true, null, OCDialog.Config(bodyText = "no room for me"))
            }
            .exceptionOrNull()
    assertTrue(error is IllegalStateException)
    // Without body text the child takes the scroll view's place.
    val child = View(context)
    val view =
        OCDialogView(
            context, OCDialog.Content.View(child), true, true, null,
            OCDialog.Config(title = "Only a child"))
    // Walking the parents up from the child must reach this dialog view, which shows the child was
    // placed inside it.
    assertSame(view, generateSequence(child.parent) { it.parent }.first { it is OCDialogView })
    // Without body text, no view with the scroll view id exists in the dialog.
    assertEquals(null, view.findViewById<View>(R.id.oc_dialog_scroll_view))
  }

  @Test
  fun restartPlaysAFinishedHeroVideoAgain() {
    val players = mutableListOf<MediaPlayer>()
    // Records each MediaPlayer created, so single() below also fails if the renderer made more
    // than one.
    ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    // Every media reports a 1000 ms duration, so two seconds of looper time are enough for
    // playback to finish.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
    val renderer = OCDialogAndroidMediaPlayerVideoRenderer()
    // The renderer's view is a group whose first child is the TextureView it plays into.
    val texture = (renderer.initialize(context) as ViewGroup).getChildAt(0) as TextureView
    renderer.play(Uri.parse("file:///sdcard/hero.mp4"))
    // Calling the listener by hand hands the renderer a surface, which playback waits for.
    texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1, 1)
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    assertFalse(players.single().isPlaying)

    // restart replays on the same player: players still holds exactly one, and it is playing
    // again.
    renderer.restart()
    ShadowLooper.idleMainLooper()
    assertTrue(players.single().isPlaying)
  }

  @Test
  fun themeIsRequiredAndReadable() {
    val app = RuntimeEnvironment.getApplication()
    // A context without the kit's theme is rejected with IllegalArgumentException, while a themed
    // context comes back as the same object.
    assertTrue(runCatching { OCTheme.requireThemedContext(app) }.exceptionOrNull() is IllegalArgumentException)
    assertSame(context, OCTheme.requireThemedContext(context))
    // applyTheme themes a plain context with the kit's tokens.
    val plain = ContextThemeWrapper(app, android.R.style.Theme_Material)
    // applyTheme themes the given wrapper in place, so the same object then passes the check.
    OCTheme.applyTheme(plain)
    assertSame(plain, OCTheme.requireThemedContext(plain))
  }
}
