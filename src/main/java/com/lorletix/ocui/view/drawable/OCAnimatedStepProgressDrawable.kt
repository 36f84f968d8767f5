package com.lorletix.ocui.view.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.facebook.proguard.annotations.DoNotStripAny

/**
 * A step progress drawable with animated linear gradient fill.
 *
 * [solidFillColor] Solid color fill
 *
 * [gradientStop1] First color to start the gradient.
 *
 * [gradientStop2] Second color of the gradient.
 *
 * [gradientStop3] Third color of the gradient.
 *
 * [spacing] Horizontal spacing between each gradient step, specified in pixels.
 *
 * [numOfSteps] The number of steps in the progress bar.
 *
 * [cornerRadius] The value of the corner radius of each progress step, specified in pixels.
 */
@DoNotStripAny
class OCAnimatedStepProgressDrawable(
  private val context: Context,
  @ColorInt solidFillColor: Int,
  @ColorInt gradientStop1: Int,
  @ColorInt gradientStop2: Int,
  @ColorInt gradientStop3: Int,
  @Px private val spacing: Int,
  private val numOfSteps: Int,
  private val cornerRadius: Float
) : ProgressGradientDrawable(
    context,
    solidFillColor,
    intArrayOf(gradientStop1, gradientStop2, gradientStop3, gradientStop1)) {
  private val tempStepRect = RectF()
  private val clipPath = Path()
  private val tempDrawBounds = RectF()
  private var stepWidth = 0
  private var numOfStepsDisplayed = 0

  override fun onDrawWithGradient(
      canvas: Canvas,
      gradientPaint: Paint,
      progress: Float,
      lightenProgress: Float
  ) {
    val bounds: Rect = bounds
    // The step width is computed once and cached until onBoundsChanged resets it to 0.
    if (stepWidth == 0) {
      val totalWidth = bounds.width()
      if (totalWidth <= 0 || numOfSteps <= 0) {
        // not enough information yet to calculate the step width
        return
      }
      // Integer division, so any leftover pixels stay unused at the right edge. Example: width
      // 300, spacing 10, 3 steps gives (300 - 20) / 3 = 93.
      stepWidth = (totalWidth - spacing * (numOfSteps - 1)) / numOfSteps
    }

    val numOfStepsToDisplay = getNumOfStepsToDisplay(level)
    // skip drawing if there are no steps to show
    if (numOfStepsToDisplay <= 0) {
      return
    }

    val height = bounds.height().toFloat()

    // First figure out the clipping path for the number of steps to display
    clipPath.reset()
    for (i in 0 until numOfStepsToDisplay) {
      val startX = (stepWidth + spacing) * i
      tempStepRect[startX.toFloat(), 0f, (startX + stepWidth).toFloat()] = height
      clipPath.addRoundRect(tempStepRect, cornerRadius, cornerRadius, Path.Direction.CW)
    }
    val saved = canvas.save()
    canvas.clipPath(clipPath)

    // Then translate the coordinate so that the gradient is shifted
    val dx = progress * bounds.width()
    // The clip was set before this translate, so the steps stay in place. Drawing the rect at +dx
    // cancels the shift for its position, so only the gradient moves left by dx.
    canvas.translate(-dx, 0f)

    // Then draw the gradient progress within the shared clipping path
    tempDrawBounds[bounds.left + dx, bounds.top.toFloat(), bounds.right +
        dx] = height
    canvas.drawRoundRect(tempDrawBounds, cornerRadius, cornerRadius, gradientPaint)
    canvas.restoreToCount(saved)

    // Recorded so onLevelChange can skip redraws that would show the same step count.
    numOfStepsDisplayed = numOfStepsToDisplay
  }

  override fun onBoundsChanged() {
    super.onBoundsChanged()
    // Forces the step width to be recomputed from the new bounds on the next draw.
    stepWidth = 0
  }

  override fun onLevelChange(level: Int): Boolean {
    super.onLevelChange(level)
    val numOfStepsToDisplay = getNumOfStepsToDisplay(level)
    // Only level changes that cross a step boundary trigger a redraw.
    if (numOfStepsToDisplay != numOfStepsDisplayed) {
      invalidateSelf()
      return true
    }
    return false
  }

  private fun getNumOfStepsToDisplay(level: Int): Int {
    // Level runs 0..MAX_LEVEL. Example: level 2500 with 4 steps shows 1 step; level 5000 shows 2.
    var numOfStepsToDisplay = level * numOfSteps / MAX_LEVEL
    // always show 1 step of progress for non-zero progress
    if (level > 0 && numOfStepsToDisplay == 0) {
      numOfStepsToDisplay = 1
    }
    return numOfStepsToDisplay
  }

  companion object {
    // Highest drawable level
    private const val MAX_LEVEL = 10000
  }
}
