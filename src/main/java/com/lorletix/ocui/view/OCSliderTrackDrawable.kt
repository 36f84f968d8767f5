/*
 * Paints the slider track as a background pill spanning the bounds, with a progress pill drawn
 * over it from the left end and its length set by the drawable level. Both shapes are cached as
 * paths and rebuilt in draw only when flagged dirty: a bounds change flags both, and a level
 * change flags only the progress. The background is built first because the progress path reuses
 * its left, top and bottom.
 */
package com.lorletix.ocui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.OCThemeUtil
import kotlin.math.max

/**
 * Drawable levels run from 0 to 10000, so this value means a full track.
 */
private const val MAX_LEVEL: Int = 10000

internal class OCSliderTrackDrawable(
  context: Context,
  size: OCSlider.Size,
  isOnMedia: Boolean,
) : Drawable() {
  private val backgroundPaint =
    Paint().apply {
      color =
        OCThemeUtil.getColorIntForBackground(
          context,
          R.attr.ocCoreComponentSliderBackground,
        )
      style = Paint.Style.FILL
    }

  private val progressPaint =
    Paint().apply {
      color =
        OCThemeUtil.getColorIntForBackground(
          context,
          if (isOnMedia) {
            R.attr.ocBackgroundPrimaryOnMedia
          } else {
            R.attr.ocBackgroundFillPrimary
          },
        )
      style = Paint.Style.FILL
    }

  private val trackSize: Int = OCThemeUtil.getDimensionPixelSize(context, size.trackSizeRes, 1)
  private val backgroundBounds: RectF = RectF()

  private val backgroundPath: Path = Path()
  private var backgroundIsDirty: Boolean = true
  private val progressPath: Path = Path()
  private var progressIsDirty: Boolean = true

  override fun onBoundsChange(bounds: Rect) {
    super.onBoundsChange(bounds)
    backgroundIsDirty = true
    progressIsDirty = true
  }

  override fun onLevelChange(level: Int): Boolean {
    // Returning true tells the caller the appearance changed, and invalidateSelf asks the host to
    // redraw.
    super.onLevelChange(level)
    progressIsDirty = true
    invalidateSelf()
    return true
  }

  override fun draw(canvas: Canvas) {
    if (backgroundIsDirty) {
      backgroundPath.reset()

      // Calculate the height adjustment required to center the background
      val heightAdjustment: Float = max(((bounds.height() - trackSize) / 2.0f), 0.0f)
      // Example: bounds 20 px tall and a 4 px track give an adjustment of 8, which leaves a 4 px
      // band centred vertically. Bounds shorter than the track clamp the adjustment to 0 and fill
      // the full height.
      backgroundBounds.top = bounds.top.toFloat() + heightAdjustment
      backgroundBounds.bottom = bounds.bottom.toFloat() - heightAdjustment
      // The background extends half a track height past each side, so each rounded cap is centred
      // on an edge of the bounds.
      backgroundBounds.left = bounds.left.toFloat() - trackSize / 2.0f
      backgroundBounds.right = bounds.right.toFloat() + trackSize / 2.0f

      // Add the rounded path to the backgroundPath
      backgroundPath.addRoundRect(
        backgroundBounds,
        trackSize / 2.0f,
        trackSize / 2.0f,
        Path.Direction.CW,
      )

      backgroundIsDirty = false
    }

    if (progressIsDirty) {
      progressPath.reset()

      // Example: level 5000 on 200 px wide bounds gives a width of 100 px. Adding trackSize to the
      // background's left puts the right end at bounds.left + trackSize / 2 + 100, so level 0
      // leaves a round dot and level 10000 meets the background's right end.
      val width = (level / MAX_LEVEL.toFloat()) * bounds.width()
      progressPath.addRoundRect(
        backgroundBounds.left,
        backgroundBounds.top,
        backgroundBounds.left + trackSize + width,
        backgroundBounds.bottom,
        trackSize / 2.0f,
        trackSize / 2.0f,
        Path.Direction.CW,
      )

      progressIsDirty = false
    }

    canvas.drawPath(backgroundPath, backgroundPaint)
    canvas.drawPath(progressPath, progressPaint)
  }

  override fun setAlpha(alpha: Int) {}

  override fun setColorFilter(colorFilter: ColorFilter?) {}

  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

  override fun getIntrinsicHeight(): Int = trackSize

  override fun getIntrinsicWidth(): Int = -1
}
