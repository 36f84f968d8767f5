package com.lorletix.ocui.view.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.facebook.proguard.annotations.DoNotStripAny

/**
 * A rounded bar filled with the cycling gradient of [ProgressGradientDrawable]: stop 1 to stop 3 and
 * back to stop 1, so the cycle joins up. The whole bounds are filled; a wrapping
 * [OCClipProgressDrawable] limits it to the progress.
 */
@DoNotStripAny
class OCAnimatedGradientDrawable(
    context: Context,
    @ColorInt solidFillForegroundColor: Int,
    @ColorInt gradientStop1: Int,
    @ColorInt gradientStop2: Int,
    @ColorInt gradientStop3: Int,
    @Px private val cornerRadius: Int,
) :
    ProgressGradientDrawable(
        context,
        solidFillForegroundColor,
        intArrayOf(gradientStop1, gradientStop2, gradientStop3, gradientStop1)) {
  private val drawBounds = RectF()

  override fun onDrawWithGradient(
      canvas: Canvas,
      gradientPaint: Paint,
      progress: Float,
      lightenProgress: Float
  ) {
    drawBounds.set(bounds)
    canvas.drawRoundRect(drawBounds, cornerRadius.toFloat(), cornerRadius.toFloat(), gradientPaint)
  }
}
