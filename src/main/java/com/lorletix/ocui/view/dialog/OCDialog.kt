/*
 * Holds a dialog's Config and hands showing, dismissing and config changes to an
 * OCDialogDefaultImplementation that is built from the constructor arguments and receives this
 * dialog. The initial Config is applied as soon as the object is constructed. mutate runs a
 * caller's lambda on a scope seeded with the current Config, then stores the scope's result and
 * applies it again. The deprecated test accessors reach past the Implementation interface into the
 * default implementation's dialogView. The nested types describe what a Config can hold: buttons,
 * a hero image, icon or video, progress, and the source of the body content.
 */
package com.lorletix.ocui.view.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.facebook.proguard.annotations.DoNotStripAny
import com.lorletix.common.ocui.R
import com.lorletix.ocui.configuration.OCConfiguration
import com.lorletix.ocui.view.button.OCButton
import com.lorletix.ocui.view.dialog.telemetry.OCDialogTelemetry
import com.lorletix.ocui.view.dialog.videorenderer.OCDialogVideoRenderer
import com.lorletix.ocui.view.text.OCLink

/** A dialog whose showing, dismissing and rendering are delegated to an [Implementation]. */
@DoNotStripAny
public class OCDialog(
    anchorView: View,
    child: Content? = null,
    hasChildGutters: Boolean = true,
    isScrollViewOmitted: Boolean = false,
    footer: Content? = null,
    onVisibilityChange: OnVisibilityChange? = null,
    config: Config,
    telemetry: OCDialogTelemetry? = null,
    testId: String? = null,
) : OCDialogBase {

  /**
   * Current configuration; it starts as the constructor argument and is replaced on each mutate.
   */
  internal var config: Config = config

  /**
   * Always the default implementation, so the cast in dialogView cannot fail; it gets the dialog
   * itself along with the layout inputs that are not part of Config.
   */
  internal val implementation: Implementation =
      OCDialogDefaultImplementation(
          dialog = this,
          anchorView = anchorView,
          child = child,
          hasChildGutters = hasChildGutters,
          isScrollViewOmitted = isScrollViewOmitted,
          footer = footer,
          onVisibilityChange = onVisibilityChange,
          telemetry = telemetry,
          testId = testId,
      )

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so this must stay
   * below implementation or it would call apply on a field that is still null.
   */
  init {
    implementation.apply(config)
  }

  /** Method to show the current instance of the OCDialog. */
  public fun show() {
    // Delegates entirely to the implementation; no state is kept here.
    implementation.show()
  }

  /** Dismisses the dialog. */
  override fun dismiss() {
    implementation.dismiss()
  }

  /** Update the OCDialog. */
  public fun mutate(performMutation: OCDialogMutationScope.() -> Unit) {
    // The scope starts from the current Config, so a lambda that changes nothing leaves the
    // applied config equal to the old one.
    val scope = OCDialogMutationScope(config)
    performMutation(scope)
    // Stored before apply so that the held config matches what was last rendered, and the next
    // mutate builds on it.
    this.config = scope.config
    implementation.apply(scope.config)
  }

  /**
   * Casts to the default implementation to reach its view; used only by the deprecated test
   * helpers below.
   */
  private val dialogView: OCDialogView
    get() = (implementation as OCDialogDefaultImplementation).dialogView

  /** Helper function to click the primary button. */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public fun clickPrimaryButton() {
    // performClick runs the button's click listener as a tap would.
    dialogView.primaryButton.performClick()
  }

  /** Helper function to click the secondary button. */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public fun clickSecondaryButton() {
    dialogView.secondaryButton.performClick()
  }

  /** Helper to check if the primary button is enabled. */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val primaryButtonIsEnabled: Boolean
    get() = dialogView.primaryButton.isEnabled

  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val primaryButtonText: CharSequence
    get() = dialogView.primaryButton.text

  /**
   * Returns View.VISIBLE, View.INVISIBLE or View.GONE as set on the button.
   */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val primaryButtonVisibility: Int
    get() = dialogView.primaryButton.visibility

  /** Extract the text that is currently being displayed by the secondary button on the dialog. */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val secondaryButtonText: CharSequence
    get() = dialogView.secondaryButton.text

  /** Helper to check if the secondary button is enabled. */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val secondaryButtonIsEnabled: Boolean
    get() = dialogView.secondaryButton.isEnabled

  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val secondaryButtonVisibility: Int
    get() = dialogView.secondaryButton.visibility

  /** Extract the text that is currently being displayed by the tertiary button on the dialog. */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val tertiaryButtonText: CharSequence
    get() = dialogView.tertiaryButton.text

  /** Helper to check if the tertiary button is enabled. */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val tertiaryButtonTextIsEnabled: Boolean
    get() = dialogView.tertiaryButton.isEnabled

  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val tertiaryButtonVisibility: Int
    get() = dialogView.tertiaryButton.visibility

  /** Check if the dialog itself is visible or not (without checking if the window is visible). */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val visibility: Int
    get() = dialogView.rootView.visibility

  /** Extract the text that is currently being displayed on the title of the dialog */
  @Deprecated(DEPRECATION_MESSAGE)
  @VisibleForTesting
  public val titleText: CharSequence
    get() = dialogView.title.text

  /**
   * A fun interface, so callers can pass a lambda; the listener receives the dialog as
   * OCDialogBase.
   */
  public fun interface OnClickListener {
    public fun onClick(dialog: OCDialogBase)
  }

  /**
   * Immutable snapshot of the dialog's content. The defaults give no title, no buttons and no
   * dismissal on background taps, with the scrim drawn from the library's ocdialog_scrim drawable.
   */
  @DataClassGenerate
  public data class Config(
      val linkHandler: OCLink.OCLinkHandler? = null,
      val linkResolver: OCLink.OCLinkResolver? = null,
      val onBackPressedDispatcher: OnBackPressedDispatcher? = null,
      val title: String? = null,
      val bodyText: String? = null,
      val hasLoadingSpinner: Boolean = false,
      val hero: Hero? = null,
      val progress: Progress? = null,
      val timedButton: TimedButton? = null,
      val backButton: BackButton? = null,
      val primaryButton: Button? = null,
      val secondaryButton: Button? = null,
      val tertiaryButton: Button? = null,
      val isDismissOnBackgroundClick: Boolean = false,
      @DrawableRes val scrimBackgroundResourceId: Int = R.drawable.ocdialog_scrim,
  ) : DataClassSuper() {

    /**
     * Its fields are vars, so an instance held by a Config can still be changed in place.
     */
    public data class TimedButton(
        var isDismissOnClick: Boolean,
        private var mode: OCButton.Mode?,
        var text: String,
        var timerMs: Int,
        var onClick: OnClickListener?,
    ) : DataClassSuper()

    /**
     * By default the back button is enabled and dismisses the dialog when clicked.
     */
    public data class BackButton(
        val isDismissOnClick: Boolean = true,
        val isEnabled: Boolean = true,
        val onClick: OnClickListener? = null,
    ) : DataClassSuper()

    /**
     * Only text is required; a Button built with just text starts disabled and does not dismiss on
     * click.
     */
    public data class Button(
        var isDismissOnClick: Boolean = false,
        var isEnabled: Boolean = false,
        var isLoading: Boolean = false,
        var mode: OCButton.Mode? = null,
        var text: String,
        var contentDescription: String? = null,
        var onClick: OCDialog.OnClickListener? = null,
    ) : DataClassSuper()

    /**
     * Nothing here checks that completedSteps stays between zero and steps.
     */
    public data class Progress(
        var steps: Int,
        var completedSteps: Int,
    ) : DataClassSuper()

    /**
     * Sealed, so the media shown above the content is exactly one of these six variants.
     */
    public sealed interface Hero {
      @DataClassGenerate
      public data class Image(var uri: Uri, var aspectRatio: Float = DEFAULT_ASPECT_RATIO) :
          DataClassSuper(), Hero

      @DataClassGenerate
      public data class ImageDrawable(
          var drawable: Drawable,
          var aspectRatio: Float = DEFAULT_ASPECT_RATIO,
      ) : DataClassSuper(), Hero

      @DataClassGenerate
      public data class Icon(
          var uri: Uri,
          @ColorInt var tintColor: Int = DEFAULT_TINT_COLOR,
      ) : DataClassSuper(), Hero

      @DataClassGenerate
      public data class IconRes(
          @DrawableRes var resId: Int,
          @ColorInt var tintColor: Int = DEFAULT_TINT_COLOR,
      ) : DataClassSuper(), Hero

      // A null tintColor means the drawable is not tinted.
      @DataClassGenerate
      public data class IconDrawable(
          var drawable: Drawable,
          @ColorInt var tintColor: Int? = NO_ICON_TINT,
      ) : DataClassSuper(), Hero

      @DataClassGenerate
      public data class Video(
          var renderer: OCDialogVideoRenderer,
          var uri: Uri,
          var aspectRatio: Float = DEFAULT_ASPECT_RATIO,
      ) : DataClassSuper(), Hero

      public companion object {
        /**
         * Width over height, about 1.778; images and video use it unless another ratio is given.
         */
        public const val DEFAULT_ASPECT_RATIO: Float = 16.0f / 9.0f
        /**
         * As a ColorInt, 0 is fully transparent black, unlike IconDrawable, whose default is null.
         */
        @ColorInt public const val DEFAULT_TINT_COLOR: Int = 0
        private val NO_ICON_TINT: Int? = null
      }
    }
  }

  /**
   * Each type carries the button mode used when none is given.
   */
  public enum class ButtonType(internal val defaultMode: OCButton.Mode?) {
    PRIMARY(OCButton.Mode.PRIMARY),
    /**
     * Enum entries are built once when the class first loads, so a later change to the
     * configuration flag does not change SECONDARY's default mode.
     */
    SECONDARY(if (OCConfiguration.isRlds1_1Enabled()) OCButton.Mode.SECONDARY else null),
    TERTIARY(OCButton.Mode.BORDERLESS),
    BACK(OCButton.Mode.BORDERLESS),
  }

  /**
   * Describes the content to display in the dialog: either a resource id or a lambda that
   * produces a view.
   */
  public sealed interface Content {
    /**
     * A variant that carries no resource or view.
     */
    public data object MockKFix : Content

    /**
     * Inline wrapper around a resource id.
     */
    @JvmInline public value class Res(val resId: Int) : Content

    /**
     * The view is made lazily from a Context given by the caller of makeView.
     */
    @JvmInline
    public value class View(val makeView: (Context) -> android.view.View) : Content {
      /** Wraps an existing view in a maker that always returns it. */
      public constructor(view: android.view.View) : this({ view })
    }
  }

  /**
   * The contract OCDialog forwards to; apply receives each full Config, both at construction and
   * after every mutate.
   */
  public interface Implementation {
    public fun show()

    public fun dismiss()

    public fun apply(config: Config)
  }

  public companion object {
    private val TAG: String = OCDialog::class.java.simpleName

    /**
     * Kept for existing callers; it only returns a builder for the given anchor.
     */
    @Deprecated(
        message = "Simply call the constructor for `OCDialog` instead",
        replaceWith = ReplaceWith("OCDialog(anchorView)", "com.lorletix.ocui.view.dialog.OCDialog"))
    @JvmStatic
    public fun builder(anchorView: View): OCDialogBuilder = OCDialogBuilder(anchorView)

    /**
     * Shared message for the test-only accessors above.
     */
    private const val DEPRECATION_MESSAGE =
        "Do not use. Introduced temporarily to facilitate a refactor."
  }
}
