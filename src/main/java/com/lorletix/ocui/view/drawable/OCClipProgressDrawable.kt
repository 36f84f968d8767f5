package com.lorletix.ocui.view.drawable

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.Px
import com.facebook.proguard.annotations.DoNotStripAny

/**
 * Draws [drawable] clipped from the left to the progress held in the level (0 to 10000), the fill
 * fraction passed through [progressInterpolator], with the clipped end rounded by [cornerRadius].
 * The level also goes on to the wrapped drawable, so a gradient fill learns when it is complete.
 */
@DoNotStripAny
class OCClipProgressDrawable(
    drawable: Drawable,
    private val progressInterpolator: Interpolator,
    @Px private val cornerRadius: Int,
) : DrawableWrapper(drawable) {
  private val clipPath = Path()
  private val clipRect = RectF()

  override fun draw(canvas: Canvas) {
    val fraction = progressInterpolator.getInterpolation(level / MAX_LEVEL.toFloat())
    if (fraction <= 0f) {
      return
    }
    val bounds = bounds
    clipRect.set(
        bounds.left.toFloat(),
        bounds.top.toFloat(),
        bounds.left + bounds.width() * fraction.coerceAtMost(1f),
        bounds.bottom.toFloat())
    clipPath.reset()
    clipPath.addRoundRect(clipRect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
    val save = canvas.save()
    canvas.clipPath(clipPath)
    super.draw(canvas)
    canvas.restoreToCount(save)
  }

  override fun onLevelChange(level: Int): Boolean {
    super.onLevelChange(level)
    invalidateSelf()
    return true
  }

  companion object {
    private const val MAX_LEVEL = 10_000

    /** The fill follows the progress. */
    @JvmField val LINEAR_PROGRESS_INTERPOLATOR: Interpolator = LinearInterpolator()

    /**
     * As soon as there is any progress, a rounded stub of the fill shows at the left end, so a
     * small progress is still seen; the rest of the bar fills linearly.
     */
    @JvmField
    val RIGHT_HANGING_PROGRESS_INTERPOLATOR: Interpolator = Interpolator { fraction ->
      if (fraction <= 0f) 0f else MIN_VISIBLE_FRACTION + (1f - MIN_VISIBLE_FRACTION) * fraction
    }

    private const val MIN_VISIBLE_FRACTION = 0.05f
  }
}
