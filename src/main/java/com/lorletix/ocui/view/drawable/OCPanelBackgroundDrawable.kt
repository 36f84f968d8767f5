package com.lorletix.ocui.view.drawable

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import com.lorletix.common.ocui.R
import com.lorletix.ocui.BorderRadiusType
import com.lorletix.ocui.view.theme.OCThemeUtil

/**
 * Background of a panel: a rounded rectangle filled with a top-to-bottom gradient. The theme gives
 * the gradient's stops (the dialog background stops) unless colours were set; the radius applies
 * to the corners that the [BorderRadiusType] names.
 */
class OCPanelBackgroundDrawable : GradientDrawable() {
  private var gradientStartColor: Int? = null
  private var gradientEndColor: Int? = null
  private var themeStartColor = 0
  private var themeEndColor = 0

  init {
    orientation = Orientation.TOP_BOTTOM
  }

  /** Rounds the corners of [type] by [radius] pixels and squares the others. */
  fun setBorderRadii(type: BorderRadiusType, radius: Int) {
    val r = radius.toFloat()
    val (topLeft, topRight, bottomRight, bottomLeft) =
        when (type) {
          BorderRadiusType.All -> listOf(r, r, r, r)
          BorderRadiusType.Left -> listOf(r, 0f, 0f, r)
          BorderRadiusType.Right -> listOf(0f, r, r, 0f)
          BorderRadiusType.Top -> listOf(r, r, 0f, 0f)
          BorderRadiusType.Bottom -> listOf(0f, 0f, r, r)
        }
    cornerRadii =
        floatArrayOf(
            topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
  }

  override fun applyTheme(t: Resources.Theme) {
    super.applyTheme(t)
    themeStartColor = OCThemeUtil.getColorInt(t, R.attr.ocCoreComponentDialogModalsBackgroundStop1, 0)
    themeEndColor = OCThemeUtil.getColorInt(t, R.attr.ocCoreComponentDialogModalsBackgroundStop2, 0)
    updateColors()
  }

  fun setGradientStartColor(color: Int) {
    gradientStartColor = color
    updateColors()
  }

  fun setGradientEndColor(color: Int) {
    gradientEndColor = color
    updateColors()
  }

  private fun updateColors() {
    colors = intArrayOf(gradientStartColor ?: themeStartColor, gradientEndColor ?: themeEndColor)
  }
}
