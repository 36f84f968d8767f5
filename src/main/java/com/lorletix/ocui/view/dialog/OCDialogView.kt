/*
 * A ConstraintLayout that inflates a fixed dialog layout, looks up its hero, progress, title, body
 * and button views, and fills them from an OCDialog.Config. The init block can swap the scroll
 * view for the child stub, puts caller-supplied child and footer content into their ViewStubs, and
 * then calls apply. apply can be called again later to reconfigure the same views. Click listeners
 * receive the button config, a dialog handle and this view. A countdown for the timed button is
 * built in apply, started on attach (or at once if already attached) and cancelled on detach; a
 * video hero restarts on each attach.
 */
package com.lorletix.ocui.view.dialog

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.ViewCompat
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.button.OCBackButton
import com.lorletix.ocui.view.button.OCButton
import com.lorletix.ocui.view.dialog.telemetry.OCDialogTelemetry
import com.lorletix.ocui.view.performance.OCProgressBar
import com.lorletix.ocui.view.performance.OCProgressButton
import com.lorletix.ocui.view.text.OCLink
import com.lorletix.ocui.view.text.OCTextView
import com.lorletix.ocui.view.theme.OCThemeUtil
import com.lorletix.ocui.view.theme.removeFromParent

/**
 * The primary constructor is private so that telemetry can only be set from inside this file; the
 * public secondary constructor passes null.
 */
internal class OCDialogView
private constructor(
    context: Context,
    child: OCDialog.Content?,
    hasChildGutters: Boolean,
    private val isScrollViewOmitted: Boolean,
    footer: OCDialog.Content?,
    private var config: OCDialog.Config,
    internal val telemetry: OCDialogTelemetry?
) : ConstraintLayout(context), OCDialogBase {

  companion object {
    /**
     * Used whenever the timed button config has a timerMs of zero or less.
     */
    const val DEFAULT_PRIMARY_TIMED_BUTTON_TIMER_MS = 10000L

    /**
     * Returns true only when content was placed. Res inflates the layout in the stub's place. View
     * builds the view, inserts it at the stub's index and copies the stub's id and layout params,
     * then removes the stub. A null content leaves the stub uninflated and returns false.
     */
    private fun applyContent(stub: ViewStub, config: OCDialog.Content?): Boolean {
      when (config) {
        is OCDialog.Content.Res -> {
          stub.layoutResource = config.resId
          stub.inflate()
        }
        is OCDialog.Content.View -> {
          val parent = stub.parent as? ViewGroup
          if (parent != null) {
            val view = config.makeView(stub.context)
            parent.addView(view, parent.indexOfChild(stub))
            // Copying the id means constraints that name the stub id, such as the ones set in the
            // omitted-scroll-view branch of init, now resolve to this view.
            view.id = stub.id
            view.layoutParams = stub.layoutParams
            parent.removeView(stub)
          } else {
            Log.w("OCDialogView", "Failed to apply content. Parent View was not a ViewGroup.")
            return false
          }
        }
        else -> return false
      }
      return true
    }

    /**
     * Maps each button type one to one onto the telemetry element of the same name.
     */
    internal fun OCDialog.ButtonType.toTelemetryElement(): OCDialogTelemetry.Element =
        when (this) {
          OCDialog.ButtonType.BACK -> OCDialogTelemetry.Element.BACK
          OCDialog.ButtonType.PRIMARY -> OCDialogTelemetry.Element.PRIMARY
          OCDialog.ButtonType.SECONDARY -> OCDialogTelemetry.Element.SECONDARY
          OCDialog.ButtonType.TERTIARY -> OCDialogTelemetry.Element.TERTIARY
        }
  }

  private val rootView: View
  private val dialogContentView: View
  private val heroSpace: ConstraintLayout
  private val heroImage: ImageView
  private val progress: OCProgressBar
  internal val title: OCTextView
  internal val spinner: View
  private val body: OCLink
  // Holds the view made by the video renderer so that a later apply can remove it before adding
  // another.
  private var heroVideo: View? = null
  internal val backButton: OCBackButton
  internal val primaryButton: OCButton
  internal val secondaryButton: OCButton
  internal val tertiaryButton: OCButton
  internal val timedButton: OCProgressButton
  // Null when the config has no timed button. Otherwise it is built in the timed button's
  // applyConfig, started on attach and cancelled on detach.
  internal var timedButtonTimer: CountDownTimer? = null

  constructor(
      context: Context,
      child: OCDialog.Content?,
      hasChildGutters: Boolean,
      isScrollViewOmitted: Boolean,
      footer: OCDialog.Content?,
      config: OCDialog.Config
  ) : this(context, child, hasChildGutters, isScrollViewOmitted, footer, config, null)

  init {
    // With attachToRoot true, inflate returns this layout itself, so rootView and this search the
    // same view tree. Each !! lookup below throws if the layout lacks that id.
    rootView = LayoutInflater.from(context).inflate(R.layout.ocdialogview, this, true)

    dialogContentView = findViewById(R.id.oc_dialog_view)!!

    heroSpace =
        rootView.findViewById<ConstraintLayout>(R.id.oc_dialog_hero_space)!!.apply {
          outlineProvider = heroSpaceOutlineProvider
        }

    heroImage = heroSpace.findViewById(R.id.oc_dialog_hero_image)!!

    progress = rootView.findViewById(R.id.oc_dialog_stepped_progress_bar)!!

    title = rootView.findViewById(R.id.oc_dialog_title)!!

    spinner = rootView.findViewById(R.id.oc_dialog_spinner)!!

    body =
        rootView.findViewById<OCLink>(R.id.oc_dialog_body_text)!!.apply {
          setTextAppearance(R.style.Body1)
        }

    backButton = rootView.findViewById(R.id.oc_dialog_back_button)!!

    primaryButton = rootView.findViewById(R.id.oc_dialog_primary_button)!!
    secondaryButton = rootView.findViewById(R.id.oc_dialog_secondary_button)!!
    tertiaryButton = rootView.findViewById(R.id.oc_dialog_tertiary_button)!!
    timedButton = rootView.findViewById(R.id.oc_dialog_timed_button)!!

    ViewCompat.setAccessibilityDelegate(dialogContentView, DialogContentAccessibilityDelegate())

    // Body text lives in the scroll view, which is why apply rejects bodyText in this mode. The
    // title and button space are retargeted to the stub id so the layout stays chained.
    if (isScrollViewOmitted) {
      val scrollView = rootView.findViewById<ScrollView>(R.id.oc_dialog_scroll_view)!!
      val childController = rootView.findViewById<ViewStub>(R.id.oc_dialog_child_stub)!!

      // The child stub takes the scroll view's place and layout params.
      (scrollView.parent as? ViewGroup)?.apply {
        val scrollViewIndex = indexOfChild(scrollView)
        scrollView.removeFromParent()
        childController.removeFromParent()
        // The index is read before anything is removed, and the stub is detached from its current
        // parent first because a view can have only one parent.
        addView(childController, scrollViewIndex, scrollView.layoutParams)
      }

      (title.layoutParams as LayoutParams).apply {
        bottomToTop = R.id.oc_dialog_child_stub
      }

      (findViewById<View>(R.id.oc_dialog_button_space)!!.layoutParams as LayoutParams).apply {
        topToBottom = R.id.oc_dialog_child_stub
      }
    }

    rootView.findViewById<ViewStub>(R.id.oc_dialog_child_stub)!!.run {
      // Gutters are applied only when content was actually placed. In the View case the stub's
      // layout params object is the one now held by the new view, so setting margins here reaches
      // that view. Both sides get the same theme padding.
      if (applyContent(this, child) && hasChildGutters) {
        (layoutParams as MarginLayoutParams).apply {
          rightMargin = OCThemeUtil.getDimensionPixelSize(context, R.attr.ocdialog__padding, 1)
          leftMargin = rightMargin
        }
      }
    }

    rootView.findViewById<ViewStub>(R.id.oc_dialog_footer_stub)!!.run {
      applyContent(this, footer)
    }

    // This view passes itself as the dialog handle, so click listeners act on it until a caller
    // applies with a different handle.
    apply(config, this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // CountDownTimer.start counts from the full duration, so every re-attach restarts the
    // countdown rather than resuming it.
    timedButtonTimer?.start()

    // Only a video hero needs work on attach. Its renderer is restarted because the view may have
    // been detached and re-attached.
    when (config.hero) {
      is OCDialog.Config.Hero.Icon,
      is OCDialog.Config.Hero.IconDrawable,
      is OCDialog.Config.Hero.Image,
      is OCDialog.Config.Hero.ImageDrawable,
      is OCDialog.Config.Hero.IconRes,
      null -> Unit
      is OCDialog.Config.Hero.Video ->
          (config.hero as? OCDialog.Config.Hero.Video)?.renderer?.restart()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    timedButtonTimer?.cancel()
  }

  // Dismissal is a no-op for this view.
  override fun dismiss() = Unit

  // A null hero hides the whole hero space. Any earlier video view is removed first so repeated
  // apply calls do not stack videos.
  private fun applyHeroConfig(config: OCDialog.Config.Hero?) {
    if (config == null) {
      heroSpace.visibility = View.GONE
      return
    }

    heroVideo?.let { heroSpace.removeView(it) }

    val pair =
        when (config) {
          is OCDialog.Config.Hero.Video -> {
            val video = config.renderer.initialize(context)
            // Width and height are both MATCH_CONSTRAINT, and the height is derived from the
            // width. For example, aspectRatio 0.5 gives "H,2.0", a 2:1 width-to-height box.
            video.layoutParams =
                ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
                    .apply {
                      dimensionRatio = "H,${1f / config.aspectRatio}"
                      startToStart = PARENT_ID
                      endToEnd = PARENT_ID
                    }
            config.renderer.play(config.uri)
            heroSpace.addView(video)
            heroVideo = video

            // A null pair skips image loading, and heroImage is hidden further below.
            null
          }
          is OCDialog.Config.Hero.Icon ->
              HeroImageLoader.Uri(config.uri) to HeroImageSizer.Icon(config.tintColor)
          is OCDialog.Config.Hero.Image ->
              HeroImageLoader.Uri(config.uri) to HeroImageSizer.Image(config.aspectRatio)
          is OCDialog.Config.Hero.IconDrawable ->
              HeroImageLoader.Drawable(config.drawable) to HeroImageSizer.Icon(config.tintColor)
          is OCDialog.Config.Hero.IconRes ->
              HeroImageLoader.Resource(config.resId) to HeroImageSizer.Icon(config.tintColor)
          is OCDialog.Config.Hero.ImageDrawable ->
              HeroImageLoader.Drawable(config.drawable) to HeroImageSizer.Image(config.aspectRatio)
        }

    if (pair != null) {
      val (loader, sizer) = pair
      // load and size are members of the loader and sizer scopes, so with brings them into reach
      // for heroImage.
      with(loader) { heroImage.load() }
      with(sizer) { heroImage.size() }
    }

    // Icon heroes get a top margin from the theme's dialog padding. Image and video heroes sit
    // flush at the top.
    val margin =
        when (config) {
          is OCDialog.Config.Hero.Icon,
          is OCDialog.Config.Hero.IconDrawable,
          is OCDialog.Config.Hero.IconRes ->
              OCThemeUtil.getDimensionPixelSize(context, R.attr.ocdialog__padding, 32)
          else -> 0
        }

    // The start, end and bottom margins are read and written back unchanged, so only the top
    // margin moves. If the params are not MarginLayoutParams, a new one is built and those three
    // start at 0.
    val marginStart = (heroSpace.layoutParams as? MarginLayoutParams)?.marginStart ?: 0
    val marginEnd = (heroSpace.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0
    val bottomMargin = (heroSpace.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0

    val params =
        heroSpace.layoutParams as? MarginLayoutParams ?: MarginLayoutParams(heroSpace.layoutParams)
    params.marginStart = marginStart
    params.marginEnd = marginEnd
    params.topMargin = margin
    params.bottomMargin = bottomMargin
    heroSpace.layoutParams = params

    heroImage.visibility =
        if (config is OCDialog.Config.Hero.Video) {
          View.GONE
        } else {
          View.VISIBLE
        }

    heroSpace.visibility = View.VISIBLE
  }

  private fun applyProgressConfig(config: OCDialog.Config.Progress?) {
    if (config == null) {
      progress.visibility = View.GONE
      return
    }

    progress.visibility = View.VISIBLE
    progress.setNumOfSteps(config.steps)
    progress.setCompletedSteps(config.completedSteps)
  }

  // A null config hides the back button. Otherwise the listener gets the config, the dialog handle
  // and this view.
  private fun applyConfig(backButton: OCBackButton, config: OCDialog.Config.BackButton?, dialog: OCDialogBase) {
    if (config != null) {
      backButton.visibility = View.VISIBLE
      backButton.isEnabled = config.isEnabled
      backButton.setOnClickListener(BackButtonClickListener(config, dialog, this))
    } else {
      backButton.visibility = View.GONE
    }
  }

  private fun applyConfig(timedButton: OCProgressButton, config: OCDialog.Config.TimedButton?, dialog: OCDialogBase) {
    // The old timer is cancelled and dropped first so that reapplying never leaves two countdowns
    // running.
    timedButtonTimer?.cancel()
    timedButtonTimer = null
    if (config != null) {
      // Empty text hides the button, but the timer is still created and starts once attached.
      timedButton.visibility = if (config.text.isEmpty()) View.GONE else View.VISIBLE
      timedButton.text = config.text
      timedButton.setOnClickListener(TimedButtonClickListener(config, dialog, this))

      // For example, timerMs 0 or -5 becomes 10000 ms, while 3000 is kept as it is.
      val timerMs = if (config.timerMs > 0) config.timerMs else DEFAULT_PRIMARY_TIMED_BUTTON_TIMER_MS
      timedButtonTimer = TimedButtonTimer(timerMs, timedButton, config, dialog, this)
      // If the view is not yet attached, onAttachedToWindow starts this timer instead.
      if (isAttachedToWindow) timedButtonTimer?.start()
    } else {
      timedButton.visibility = View.GONE
    }
  }

  private fun applyConfig(
      button: OCButton,
      config: OCDialog.Config.Button?,
      type: OCDialog.ButtonType,
      dialog: OCDialogBase) {
    if (config != null) {
      button.text = config.text
      button.contentDescription = config.contentDescription
      // This checks the text after assignment, so a null or empty config text hides the button.
      button.visibility = if (button.text.isEmpty()) View.GONE else View.VISIBLE
      (config.mode ?: type.defaultMode)?.let { button.mode = it }
      button.setOnClickListener(ButtonClickListener(config, dialog, type, this))
      button.isLoading = config.isLoading
      button.isEnabled = config.isEnabled
    } else {
      button.visibility = View.GONE
    }
  }

  internal fun apply(config: OCDialog.Config, dialog: OCDialogBase) {
    if (isScrollViewOmitted) {
      // This throws IllegalStateException before any view or config state changes.
      check(config.bodyText == null) {
        "You cannot supply bodyText when isScrollViewOmitted is true. Body text is rendered " +
            "inside the scroll view, so removing the scroll view causes body text to be removed " +
            "as well. If you need body text, you must include it as part of your custom child " +
            "view."
      }
    }

    // Stored so that onAttachedToWindow sees the hero of the latest config.
    this.config = config

    applyHeroConfig(config.hero)

    applyProgressConfig(config.progress)

    title.let {
      it.text = config.title
      it.visibility =
          if (it.text.isNullOrEmpty()) {
            View.GONE
          } else {
            View.VISIBLE
          }
    }

    applyConfig(backButton, config.backButton, dialog)

    // INVISIBLE keeps the spinner's layout space when only the back button is shown, while GONE
    // removes it.
    spinner.visibility =
        when {
          config.hasLoadingSpinner -> View.VISIBLE
          config.backButton != null -> View.INVISIBLE
          else -> View.GONE
        }

    // Visibility is decided from the text after setHtmlText, so null or empty body text hides the
    // body. A null handler or resolver leaves the previously set one in place.
    body.setHtmlText(config.bodyText)
    config.linkHandler?.let { body.setLinkHandler(it) }
    config.linkResolver?.let { body.setOCLinkResolver(it) }
    body.visibility =
        if (body.text.isNullOrEmpty()) {
          View.GONE
        } else {
          View.VISIBLE
        }

    // The timed button is configured first, then the primary, secondary and tertiary buttons, each
    // with its own ButtonType for its listener.
    applyConfig(timedButton, config.timedButton, dialog)
    applyConfig(primaryButton, config.primaryButton, OCDialog.ButtonType.PRIMARY, dialog)
    applyConfig(secondaryButton, config.secondaryButton, OCDialog.ButtonType.SECONDARY, dialog)
    applyConfig(tertiaryButton, config.tertiaryButton, OCDialog.ButtonType.TERTIARY, dialog)
  }
}
