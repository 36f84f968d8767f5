package com.lorletix.ocui.view.drawable

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.annotation.ColorInt

import com.facebook.proguard.annotations.DoNotStripAny
import com.lorletix.common.ocui.R
import com.lorletix.ocui.configuration.OCConfiguration
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.ocui.view.theme.OCThemeUtil

/**
 * Base for progress drawables that cycle a gradient while visible. Subclasses draw through
 * onDrawWithGradient, and a level of MAX_LEVEL marks the progress complete.
 */
@DoNotStripAny
abstract class ProgressGradientDrawable(
    context: Context,
    @ColorInt solidFillColor: Int,
    protected val colors: IntArray,
) : Drawable(), Animatable {
  // Drawing Paints
  protected val gradientPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val solidPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = solidFillColor }

  // Flag to regenerate gradient with new colors and coordinates
  private var boundsChanged: Boolean = true

  /**
   * Progress for gradient animation.
   *
   * Animator updates this value going from 0f to 1f, and then it starts from 0f again. This
   * creates an effect of cycling the gradients.
   */
  protected var progress: Float = 0f
    private set

  // Progress for the lighten animation.
  // When the complete animation starts, gradients brighten by blending toward white.
  protected var lightenProgress: Float = 0f
    private set

  // Defines max opacity of the light overlay
  private val maxLightenPercentage: Float =
      if (OCTheme.isLightMode(context)) {
        OCThemeUtil.getDimension(
            context, R.attr.ocprogress_bar__lighten_opacity_mid, 0.2f)
      } else {
        OCThemeUtil.getDimension(
            context, R.attr.ocprogress_bar__lighten_opacity_dark, 0.35f)
      }

  // Flag to check if the drawable was animated to completion
  protected var isCompleted: Boolean = false
    private set

  // Animator that cycles the gradients
  private val animator: ValueAnimator =
      ValueAnimator.ofFloat(0f, 1f).apply {
        duration =
            OCThemeUtil.getDimension(
                    context,
                    R.attr.ocprogress_bar__gradient_animation_slow,
                    3000f)
                .toLong()
        interpolator = LinearInterpolator()
        // Together with the linear interpolator, progress climbs steadily and wraps from 1 back to
        // 0 every duration (3000 ms fallback), so the cycle has no visible ease at the seam.
        repeatCount = ValueAnimator.INFINITE

        addUpdateListener {
          progress = it.animatedValue as Float
          invalidateSelf()
        }
      }

  // Animates the light overlay when the drawable is completed
  private val lightenAnimator: ValueAnimator =
      ValueAnimator.ofFloat(0f, 1f).apply {
        duration =
            OCThemeUtil.getDimension(
                    context,
                    R.attr.ocanimation__fast2,
                    200f)
                .toLong()
        interpolator = DecelerateInterpolator()

        addUpdateListener {
          lightenProgress = it.animatedValue as Float
          applyLightenEffectToGradient()
          invalidateSelf()
        }
      }

  protected fun getColorsArray(): IntArray {
    return colors
  }

  // Lightens the gradient colors by blending them toward white using the current lighten progress
  private fun applyLightenEffectToGradient() {
    val gradientBounds = bounds
    // The blend toward white is scaled by the themed maximum. For example, in dark mode 0.35 * 0.5
    // gives 0.175 halfway through the animation.
    val currentMaxLightenProgress = maxLightenPercentage * lightenProgress
    val left = gradientBounds.left.toFloat()
    val top = gradientBounds.top.toFloat()
    val right = gradientBounds.right.toFloat()
    val bottom = gradientBounds.bottom.toFloat()

    // At zero lighten, the unmodified colors are rebuilt instead of blending by 0.
    if (currentMaxLightenProgress > 0f) {
      val lightenedColors =
          getColorsArray()
              .map { color ->
                ProgressGradientDrawableAnimationUtils.argbEvaluator.evaluate(
                    currentMaxLightenProgress, color, Color.WHITE) as Int
              }
              .toIntArray()
      gradientPaint.shader =
          LinearGradient(
              left,
              top,
              right,
              bottom,
              lightenedColors,
              ProgressGradientDrawableAnimationUtils.GRADIENT_REL_POS,
              Shader.TileMode.REPEAT)
      return
    }
    ProgressGradientDrawableAnimationUtils.setupGradientShader(
        gradientPaint, getColorsArray(), left, top, right, bottom)
  }

  private fun recreateGradientIfBoundsChanged() {
    if (boundsChanged) {
      // The flag is cleared first, so the shader is rebuilt once per bounds change rather than on
      // every frame.
      boundsChanged = false
      ProgressGradientDrawableAnimationUtils.setupGradientShader(
          gradientPaint,
          getColorsArray(),
          bounds.left.toFloat(),
          bounds.top.toFloat(),
          bounds.right.toFloat(),
          bounds.bottom.toFloat())
    }
  }

  override fun draw(canvas: Canvas) {
    // LinearGradient uses absolute coordinates, so the shader must follow the current bounds
    // before drawing.
    recreateGradientIfBoundsChanged()

    // We use a completely different experience if previous RLDS version is enbaled.
    // The general idea of this code is that if the animation is complete, then we need to
    // use a solid fill, otherwise gradient. The concepts of "completion" in RLDS v1 vs RLDS v1.1
    // is different.
    val shouldDrawSolid = isCompleted && !OCConfiguration.isRlds1_1Enabled()

    onDrawWithGradient(
        canvas,
        if (shouldDrawSolid) solidPaint else gradientPaint,
        progress,
        lightenProgress)
  }

  override fun onLevelChange(level: Int): Boolean {
    super.onLevelChange(level)
    // Drawable recieved the maximum level
    if (level >= MAX_LEVEL && !isCompleted) {
      isCompleted = true
      // Animator calls are posted so they run on the main looper, whatever thread changes the
      // level.
      Handler(Looper.getMainLooper()).post {
        animator.pause()
        // If rlds 1.1 is enabled, then animation does an extra lighten pass over the gradient.
        if (OCConfiguration.isRlds1_1Enabled()) {
          lightenAnimator.start()
        }
      }
    }
    // Drawable recieved a lower level than maximum after completed state
    else if (level < MAX_LEVEL && isCompleted) {
      isCompleted = false
      // This is reset synchronously so the next draw already receives zero lighten.
      lightenProgress = 0f
      Handler(Looper.getMainLooper()).post {
        if (animator.isPaused) {
          animator.resume()
        }
        lightenAnimator.cancel()
      }
      boundsChanged = true
      recreateGradientIfBoundsChanged()
    }
    // Returning true makes every level change invalidate the drawable.
    return true
  }

  /**
   * Once listeners are removed, a later start() no longer updates progress or redraws.
   */
  fun dispose() {
    animator.cancel()
    animator.removeAllUpdateListeners()
    lightenAnimator.cancel()
    lightenAnimator.removeAllUpdateListeners()
  }

  override fun onBoundsChange(bounds: Rect) {
    super.onBoundsChange(bounds)
    boundsChanged = true
    onBoundsChanged()
  }

  override fun setAlpha(alpha: Int) {
    gradientPaint.alpha = alpha
    solidPaint.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    gradientPaint.colorFilter = colorFilter
    solidPaint.colorFilter = colorFilter
  }

  @Suppress("DeprecatedCallableAddReplaceWith")
  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int {
    return PixelFormat.TRANSLUCENT
  }

  override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
    val changed = super.setVisible(visible, restart)
    // Visibility drives the cycle: hiding pauses it and showing resumes from the same phase.
    if (visible) {
      start()
    } else {
      stop()
    }
    return changed
  }

  override fun start() {
    Handler(Looper.getMainLooper()).post {
      if (animator.isPaused) {
        animator.resume()
      } else {
        animator.start()
      }
    }
    invalidateSelf()
  }

  override fun stop() {
    // This pauses rather than cancels so that start() resumes the same gradient position. Unlike
    // start(), it is not posted.
    animator.pause()
    invalidateSelf()
  }

  override fun isRunning(): Boolean {
    // The lighten pass counts as running even though the cycle is paused on completion.
    return animator.isRunning || lightenAnimator.isRunning
  }

  companion object {
    // A drawable's level is set to this value when the progress should be completed.
    const val MAX_LEVEL = 10_000
  }

  protected abstract fun onDrawWithGradient(
      canvas: Canvas,
      gradientPaint: Paint,
      progress: Float,
      lightenProgress: Float
  )

  protected open fun onBoundsChanged() = Unit
}
