package com.lorletix.ocui.view.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.OCThemeUtil

/**
 * A drawable with the interaction overlay of the kit drawn over it: the theme's hover colour while
 * hovered and its pressed colour while pressed (lighter white tints on media), nothing otherwise.
 */
class OCInteractionOverlayDrawable private constructor(base: Drawable, overlay: Drawable) :
    LayerDrawable(arrayOf(base, overlay)) {

  override fun isStateful(): Boolean = true

  companion object {
    /** The overlay of a slider thumb: an oval over the thumb's bounds. */
    @JvmStatic
    fun forSlider(context: Context, thumb: Drawable, isOnMedia: Boolean): OCInteractionOverlayDrawable {
      val hoverColor =
          OCThemeUtil.getColorInt(
              context,
              if (isOnMedia) R.attr.ocColorAlphaWhite10a else R.attr.ocSemanticStatesOverlayHover,
              0)
      val pressedColor =
          OCThemeUtil.getColorInt(
              context,
              if (isOnMedia) R.attr.ocColorAlphaWhite20a else R.attr.ocSemanticStatesOverlayPressed,
              0)
      val overlay =
          StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), oval(pressedColor))
            addState(intArrayOf(android.R.attr.state_hovered), oval(hoverColor))
          }
      return OCInteractionOverlayDrawable(thumb, overlay)
    }

    private fun oval(color: Int): Drawable =
        GradientDrawable().apply {
          shape = GradientDrawable.OVAL
          setColor(color)
        }
  }
}
