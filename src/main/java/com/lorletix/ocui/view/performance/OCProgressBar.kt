/*
 * Builds a progress bar view from an inflated layout that holds a ProgressBar and a percentage
 * OCTextView. Styled attributes set the initial progress, fill type, progress type, step count and
 * track heights. setupProgressDrawable then builds the background and foreground drawables from
 * those fields, using round rects, clipped fills, step drawables or animated gradients.
 * setNumOfSteps switches the view to STEP mode and rebuilds the drawables, after which
 * setCompletedSteps turns the completed steps into a percentage. The last animated gradient that
 * was built is kept so it can be disposed when the view detaches.
 */
package com.lorletix.ocui.view.performance

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.TransitionDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.widget.ProgressBar
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import androidx.annotation.Px
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.lorletix.common.ocui.R
import com.lorletix.ocui.configuration.OCConfiguration
import com.lorletix.ocui.view.drawable.OCAnimatedGradientDrawable
import com.lorletix.ocui.view.drawable.OCAnimatedStepProgressDrawable
import com.lorletix.ocui.view.drawable.OCClipProgressDrawable
import com.lorletix.ocui.view.drawable.OCStepProgressDrawable
import com.lorletix.ocui.view.drawable.ProgressGradientDrawable
import com.lorletix.ocui.view.text.OCTextView
import com.lorletix.ocui.view.theme.OCThemeUtil
import kotlin.math.ceil

class OCProgressBar
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.ocProgressBarStyle,
    @StyleRes defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
  // Kotlin runs init blocks and property initializers in declaration order, so the layout is
  // inflated before the two findViewById lookups below. Without it those lookups return null and
  // the constructor throws.
  init {
    inflate(context, R.layout.ocprogressbar, this)
  }

  private val progressBar: ProgressBar =
      (findViewById(R.id.ocui_progress_bar)
          ?: throw IllegalArgumentException("View @id/ocui_progress_bar should be present"))
  private val percentageTextView: OCTextView =
      (findViewById(R.id.percentage_text)
          ?: throw IllegalArgumentException("View @id/percentage_text should be present"))

  @FillType private var fillType = 0

  @ProgressType private var progressType = 0
  // Set to 1 by default when the styled attributes are read. getProgressForSteps divides by this
  // value.
  private var numOfSteps = 0
  private var completedSteps = 0

  @ColorInt private var foregroundColor = 0

  @Px private var trackHeight = 0
  @Px private var steppedTrackHeight = 0
  @ColorInt private var backgroundColor = 0
  @Px private var cornerRadius = 0
  // Set by the animated builders to the drawable built most recently, and cleared on detach.
  private var progressGradientDrawable: ProgressGradientDrawable? = null

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Setting it to null afterwards makes a second detach do nothing.
    progressGradientDrawable?.dispose()
    progressGradientDrawable = null
  }

  init {
    val typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.OCProgressBar, defStyleAttr, defStyleRes)

    try {
      setProgress(typedArray.getInt(R.styleable.OCProgressBar_progress, 0))
      percentageTextView.visibility =
          if (typedArray.getBoolean(R.styleable.OCProgressBar_showProgressPercentage, false))
              View.VISIBLE
          else View.GONE
      fillType = typedArray.getInt(R.styleable.OCProgressBar_fillType, 0)
      progressType = typedArray.getInt(R.styleable.OCProgressBar_progressType, ProgressType.LINEAR)
      numOfSteps = typedArray.getInt(R.styleable.OCProgressBar_numOfSteps, 1)
      foregroundColor = typedArray.getColor(R.styleable.OCProgressBar_solidFillForegroundColor, 0)
      // These defaults are raw pixels, not dp: 8 px and 12 px when the attributes are absent.
      trackHeight = typedArray.getDimensionPixelSize(R.styleable.OCProgressBar_trackHeight, 8)
      steppedTrackHeight =
          typedArray.getDimensionPixelSize(R.styleable.OCProgressBar_steppedTrackHeight, 12)
    } finally {
      typedArray.recycle()
    }
    backgroundColor =
        OCThemeUtil.getColorInt(
            context,
            R.attr.ocCoreComponentProgressBarDeterminateBackgroundBackground,
            defValue = 0)
    // Half the height gives fully rounded ends. For example, an 8 px track gets a 4 px radius on
    // every drawable.
    cornerRadius = trackHeight / 2

    progressBar.updateLayoutParams { height = trackHeight }
    setupProgressDrawable()
  }

  // Forces STEP mode whatever progressType was before. It swaps in the stepped track height and
  // rebuilds the drawables, then recomputes progress. It must run before setCompletedSteps, which
  // rejects any other mode.
  fun setNumOfSteps(numOfSteps: Int) {
    this.numOfSteps = numOfSteps
    this.fillType = fillType
    progressType = ProgressType.STEP
    trackHeight = steppedTrackHeight
    cornerRadius = trackHeight / 2
    progressBar.updateLayoutParams { height = trackHeight }
    setupProgressDrawable()
    setProgress(getProgressForSteps())
  }

  // Updates the bar and the percentage label together, using the same Int for both.
  fun setProgress(progress: Int) {
    progressBar.setProgress(progress)
    percentageTextView.text = context.getString(R.string.ocprogressbar_percentage_text, progress)
  }

  // check throws IllegalStateException unless the view is in STEP mode, set either by
  // setNumOfSteps or by the progressType attribute.
  fun setCompletedSteps(completedSteps: Int) {
    check(progressType == ProgressType.STEP) {
      "`setCompletedSteps` is can only be invoked when progress type is STEP"
    }
    this.completedSteps = completedSteps
    setProgress(getProgressForSteps())
  }

  private fun getProgressForSteps(): Int {
    // Rounds up. For example, 1 of 3 steps gives ceil(33.33) = 34, and 3 of 3 gives 100. With
    // numOfSteps at 0, the float division gives NaN when nothing is completed, which converts to
    // 0. Otherwise it gives Infinity, which converts to Int.MAX_VALUE.
    return ceil((completedSteps * 100f) / numOfSteps.toFloat()).toInt()
  }

  private fun setupProgressDrawable() {
    // An indeterminate bar draws only the animated gradient, and no background layer is built.
    if (progressType == ProgressType.INDETERMINATE_BAR) {
      val drawable = buildForegroundLayerDrawable()

      progressBar.indeterminateDrawable = drawable
      progressBar.setIndeterminate(true)
    } else {
      val backgroundLayer = buildBackgroundLayerDrawable()
      val foregroundLayer = buildForegroundLayerDrawable()

      // ProgressBar finds layers by these ids. The android.R.id.progress layer receives the level
      // that reflects progress.
      val layerDrawable = LayerDrawable(arrayOf(backgroundLayer, foregroundLayer))
      layerDrawable.setId(0, android.R.id.background)
      layerDrawable.setId(1, android.R.id.progress)
      progressBar.setIndeterminate(false)
      progressBar.progressDrawable = layerDrawable
    }
  }

  private fun buildBackgroundLayerDrawable(): Drawable {
    // In STEP mode the track is split into numOfSteps segments separated by the themed gap, which
    // is 0 if unset.
    return if (progressType == ProgressType.STEP) {
      val drawable = buildRoundRectDrawable(cornerRadius, backgroundColor)
      OCStepProgressDrawable(
          drawable,
          OCThemeUtil.getDimensionPixelOffset(
              context, R.attr.ocprogress_bar__stepped_progress_bar_gap, defValue = 0),
          numOfSteps,
          /* shouldDrawBackground= */ false)
    } else {
      buildRoundRectDrawable(cornerRadius, backgroundColor)
    }
  }

  private fun buildForegroundLayerDrawable(): Drawable {
    // LINEAR, RIGHT_HANGING, STEP_FRACTIONAL, INDETERMINATE_RING and unknown values all use the
    // clip drawable.
    return when (progressType) {
      ProgressType.STEP -> buildForegroundStepDrawableLayer()
      ProgressType.INDETERMINATE_BAR -> buildAnimatedGradientDrawable(cornerRadius)
      else -> buildForegroundClipDrawable()
    }
  }

  private fun buildForegroundClipDrawable(): Drawable {
    // SOLID_QDS fills with a square-cornered ColorDrawable. SOLID_ODS_1, SOLID_RING and unknown
    // values use a rect rounded with the field radius.
    var progressFillDrawable: Drawable =
        when (fillType) {
          FillType.GRADIENT -> {
            if (OCConfiguration.isRlds1_1Enabled()) {
              buildAnimatedGradientDrawable(cornerRadius = 0)
            } else {
              // Transitions from the animated gradient to the solid foreground color
              val gradientDrawable = buildAnimatedGradientDrawable(cornerRadius = 0)
              val solidForegroundColor = ColorDrawable(foregroundColor)
              TransitionDrawable(arrayOf(gradientDrawable, solidForegroundColor))
            }
          }
          FillType.SOLID_QDS -> ColorDrawable(foregroundColor)
          else -> buildRoundRectDrawable(cornerRadius, foregroundColor)
        }

    val progressInterpolator: Interpolator =
        when (progressType) {
          ProgressType.RIGHT_HANGING -> OCClipProgressDrawable.RIGHT_HANGING_PROGRESS_INTERPOLATOR
          else -> OCClipProgressDrawable.LINEAR_PROGRESS_INTERPOLATOR
        }
    // The clip radius is 0 only for SOLID_ODS_1, whose fill is already rounded.
    return OCClipProgressDrawable(
        progressFillDrawable,
        progressInterpolator,
        if (fillType != FillType.SOLID_ODS_1) cornerRadius else 0)
  }

  // This parameter shadows the field: clip fills pass 0 and the indeterminate bar passes the field
  // value. Each call replaces progressGradientDrawable.
  private fun buildAnimatedGradientDrawable(@Px cornerRadius: Int): Drawable {
    val (fillColorStop1, fillColorStop2, fillColorStop3) = getGradientColorStops()

    return OCAnimatedGradientDrawable(
            context,
            solidFillForegroundColor = foregroundColor,
            fillColorStop1,
            fillColorStop2,
            fillColorStop3,
            cornerRadius)
        .also { progressGradientDrawable = it }
  }

  private fun buildForegroundStepDrawableLayer(): Drawable {
    // When the flag is on, one animated step drawable draws every step and becomes
    // progressGradientDrawable. Otherwise a solid rounded segment is repeated once per step.
    return if (OCConfiguration.isRlds1_1Enabled()) {
      val (fillColorStop1, fillColorStop2, fillColorStop3) = getGradientColorStops()
      OCAnimatedStepProgressDrawable(
              context,
              solidFillColor = foregroundColor,
              gradientStop1 = fillColorStop1,
              gradientStop2 = fillColorStop2,
              gradientStop3 = fillColorStop3,
              spacing = OCThemeUtil.getDimensionPixelOffset(
                      context, R.attr.ocprogress_bar__stepped_progress_bar_gap, defValue = 0),
              numOfSteps = numOfSteps,
              cornerRadius = cornerRadius.toFloat(),
          )
          .also { progressGradientDrawable = it }
    } else {
      val drawable = buildRoundRectDrawable(cornerRadius, foregroundColor)
      OCStepProgressDrawable(
          drawable,
          /* stepGap= */ OCThemeUtil.getDimensionPixelOffset(
                  context, R.attr.ocprogress_bar__stepped_progress_bar_gap, defValue = 0),
          /* numSteps= */ numOfSteps,
          /* shouldDrawBackground= */ true)
    }
  }

  // Each stop falls back to transparent when the theme has no value for it.
  private fun getGradientColorStops(): Triple<Int, Int, Int> {
    val fillColorStop1 =
        OCThemeUtil.getColorInt(
            context, R.attr.ocProgressBarFillStop1, defValue = Color.TRANSPARENT)
    val fillColorStop2 =
        OCThemeUtil.getColorInt(
            context, R.attr.ocProgressBarFillStop2, defValue = Color.TRANSPARENT)
    val fillColorStop3 =
        OCThemeUtil.getColorInt(
            context, R.attr.ocProgressBarFillStop3, defValue = Color.TRANSPARENT)
    return Triple(fillColorStop1, fillColorStop2, fillColorStop3)
  }

  private fun buildRoundRectDrawable(@Px cornerRadius: Int, @ColorInt fillColor: Int): Drawable {
    // RoundRectShape takes eight radii, an x and a y for each corner, so filling all eight rounds
    // every corner equally. Null inset and inner radii give a solid shape.
    return ShapeDrawable(RoundRectShape(FloatArray(8).apply { fill(cornerRadius.toFloat()) }, null, null))
        .apply { paint.color = fillColor }
  }

  // A source-only IntDef, so lint checks annotated fields. At runtime any Int read from XML is
  // stored unchanged.
  @IntDef(value = [ProgressType.LINEAR, ProgressType.RIGHT_HANGING, ProgressType.STEP, ProgressType.STEP_FRACTIONAL, ProgressType.INDETERMINATE_BAR, ProgressType.INDETERMINATE_RING])
  @Retention(value = AnnotationRetention.SOURCE)
  annotation class ProgressType {
    companion object {
      const val LINEAR: Int = 0

      const val RIGHT_HANGING: Int = 1

      const val STEP: Int = 2

      const val STEP_FRACTIONAL: Int = 3

      const val INDETERMINATE_BAR: Int = 4

      const val INDETERMINATE_RING: Int = 5
    }
  }

  // Only GRADIENT, SOLID_QDS and SOLID_ODS_1 change the drawables this class builds.
  @IntDef(value = [FillType.SOLID_ODS_1, FillType.GRADIENT, FillType.SOLID_QDS, FillType.SOLID_RING])
  @Retention(value = AnnotationRetention.SOURCE)
  annotation class FillType {
    companion object {
      const val SOLID_ODS_1: Int = 0

      const val GRADIENT: Int = 1

      const val SOLID_QDS: Int = 2

      const val SOLID_RING: Int = 3
    }
  }
}
