/*
 * Draws the slider thumb as a filled square whose side comes from the size's thumb attribute. A
 * corner radius of half the side makes it a circle, colored for media or normal backgrounds.
 */
package com.lorletix.ocui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.OCThemeUtil

internal class OCSliderThumbDrawable(
  context: Context,
  size: OCSlider.Size,
  isOnMedia: Boolean,
) : GradientDrawable() {
  init {
    shape = RECTANGLE

    val s = OCThemeUtil.getDimensionPixelSize(context, size.thumbSizeRes, 1)
    setSize(s, s)
    setColor(
      OCThemeUtil.getColorIntForBackground(
        context,
        if (isOnMedia) {
          R.attr.ocBackgroundPrimaryOnMedia
        } else {
          R.attr.ocBackgroundFillPrimary
        },
      ),
    )
    cornerRadius = s / 2.0f
  }
}
