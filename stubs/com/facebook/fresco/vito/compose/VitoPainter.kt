// Stand-in for the maker's image loader (Fresco Vito, Compose): paints the drawable or drawable
// resource it is given, scaled by the options; a source it cannot show (a web address) paints the
// placeholder and reports a failure with the error image.
package com.facebook.fresco.vito.compose

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import com.facebook.common.callercontext.CallerContext
import com.facebook.common.callercontext.ContextChain
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.fresco.vito.listener.ImageListener
import com.facebook.fresco.vito.options.ImageOptions
import com.facebook.fresco.vito.source.DrawableImageSource
import com.facebook.fresco.vito.source.DrawableResImageSource
import com.facebook.fresco.vito.source.ImageSource
import kotlin.math.roundToInt

class VitoPainter(
    private val resources: Resources,
    val callerContext: CallerContext?,
    val imageSource: ImageSource,
    private val imageOptions: ImageOptions,
    val contextChain: ContextChain?,
    private val listener: ImageListener?,
) : Painter() {

  private val image: Drawable? =
      when (imageSource) {
        is DrawableImageSource -> imageSource.drawable
        is DrawableResImageSource -> loadResource(imageSource.resId)
        else -> null
      }

  private val shown: Drawable? =
      if (image == null) imageOptions.errorDrawable ?: loadResource(imageOptions.errorRes) else null
  private val placeholder: Drawable? =
      imageOptions.placeholderDrawable ?: loadResource(imageOptions.placeholderRes)

  private var reported = false

  private fun loadResource(resId: Int): Drawable? =
      if (resId == 0) null
      else
          try {
            resources.getDrawable(resId, null)
          } catch (e: Resources.NotFoundException) {
            null
          }

  override val intrinsicSize: Size
    get() {
      val d = image ?: return Size.Unspecified
      return if (d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
        Size(d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
      } else {
        Size.Unspecified
      }
    }

  override fun DrawScope.onDraw() {
    if (!reported) {
      reported = true
      listener?.onSubmit()
      if (image != null) listener?.onFinalImageSet(image)
      else listener?.onFailure(shown)
    }
    val drawable = image ?: shown ?: placeholder ?: return
    val scaleType =
        when {
          image != null -> imageOptions.scaleType
          shown != null -> imageOptions.errorScaleType
          else -> imageOptions.placeholderScaleType
        }
    val width = size.width.roundToInt()
    val height = size.height.roundToInt()
    val bounds = scaledBounds(drawable, scaleType, width, height)
    clipRect {
      drawIntoCanvas { canvas ->
        drawable.bounds = bounds
        drawable.draw(canvas.nativeCanvas)
      }
    }
  }

  companion object {
    /** Where a drawable goes in a width x height box for the scale type. */
    internal fun scaledBounds(
        drawable: Drawable,
        scaleType: ScalingUtils.ScaleType,
        width: Int,
        height: Int
    ): Rect {
      val dw = drawable.intrinsicWidth
      val dh = drawable.intrinsicHeight
      if (scaleType == ScalingUtils.ScaleType.FIT_XY || dw <= 0 || dh <= 0) {
        return Rect(0, 0, width, height)
      }
      val sx = width.toFloat() / dw
      val sy = height.toFloat() / dh
      val scale =
          when (scaleType) {
            ScalingUtils.ScaleType.CENTER_CROP -> maxOf(sx, sy)
            ScalingUtils.ScaleType.CENTER_INSIDE -> minOf(1f, minOf(sx, sy))
            else -> minOf(sx, sy)
          }
      val w = (dw * scale).roundToInt()
      val h = (dh * scale).roundToInt()
      val left = (width - w) / 2
      val top = (height - h) / 2
      return Rect(left, top, left + w, top + h)
    }
  }
}
