package com.lorletix.ocui.view.dialog

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.OCThemeUtil
import kotlin.math.roundToInt

/**
 * A hero image sizer is responsible for sizing the [ImageView].
 * It is made up of a function that is applied to the [ImageView] to size.
 */
internal sealed interface HeroImageSizer {

  fun ImageView.size()

  /**
   * Size an image based on the aspect ratio.
   * @param aspectRatio use aspect ratio to determine how to size the image
   */
  data class Image(val aspectRatio: Float) : HeroImageSizer {
    override fun ImageView.size() {
      val context = this.context
      val width = OCThemeUtil.getDimensionPixelSize(context, R.attr.ocdialog__width, 0)
      // Example: a width of 600 px with aspectRatio 1.5 gives a height of 400 px.
      val height = (width / aspectRatio).roundToInt()

      layoutParams.width = width
      layoutParams.height = height
      scaleType = ImageView.ScaleType.CENTER_CROP
    }
  }

  /**
   * Size an icon, this is always sized the same, but we need to update
   * the tint that was used.
   *
   * @param tintColor will explicitly set the tint of the icon on the image view.
   *                  a null value will not apply any set tint.
   */
  data class Icon(@ColorInt private val tintColor: Int? = 0) : HeroImageSizer {
    /**
     * A null tint clears nothing here, so any color filter set earlier on the view stays in place.
     */
    override fun ImageView.size() {
      val context = this.context
      val size = OCThemeUtil.getDimensionPixelSize(context, R.attr.ocdialog__icon_size, 1)
      // Width and height share one size, so icons are always square.
      layoutParams.width = size
      layoutParams.height = size
      scaleType = ImageView.ScaleType.FIT_CENTER

      // If the tint is null we won't apply the tint
      tintColor?.let {
        // SRC_IN keeps the icon's shape from its alpha and fills it with the single chosen color.
        setColorFilter(
          /* color = */ when (it) {
            // When the tint is 0 use the default color tint to avoid
            // transparency.
            0 -> OCThemeUtil.getColorInt(this.context, R.attr.ocIconPrimary, 0)
            else -> it
          },
          /* mode = */ PorterDuff.Mode.SRC_IN
        )
      }
    }
  }
}
