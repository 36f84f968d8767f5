/*
 * Builds the repeating four-stop linear gradient that the progress drawables share, and holds the
 * stop positions and color evaluator used when that gradient is blended toward white.
 */
package com.lorletix.ocui.view.drawable

import android.animation.ArgbEvaluator
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

internal object ProgressGradientDrawableAnimationUtils {
  /**
   * Stop offsets along the gradient line; LinearGradient needs a colors array of this same length.
   */
  val GRADIENT_REL_POS = floatArrayOf(0f, .33f, .66f, .91f)
  val argbEvaluator = ArgbEvaluator()
  private const val FALLBACK_GRADIENT_ANIMATION_DRATION_MS = 3000F
  private const val FALLBACK_LIGHTEN_ANIMATION_DURATION_MS = 200F
  private const val FALLBACK_OPACITY_LIGHT = 0.2f
  private const val FALLBACK_OPACITY_DARK = 0.35f

  @JvmStatic
  fun setupGradientShader(
      paint: Paint,
      colors: IntArray,
      startX: Float,
      startY: Float,
      endX: Float,
      endY: Float
  ) {
    paint.shader =
        LinearGradient(
            startX,
            startY,
            endX,
            endY,
            colors,
            GRADIENT_REL_POS,
            Shader.TileMode.REPEAT)
  }
}
