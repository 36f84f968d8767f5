package com.lorletix.rlui.compose.theme.primitive

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Gets the color from the attribute color theme into the color value we can use inside the view.
 *
 * @param context
 * @param attrRes must be wrapped in [androidx.annotation.AttrRes].
 * @return [androidx.compose.ui.graphics.Color] value resolved from the theme (the color int in the upper 32 bits).
 * @throws Resources.NotFoundException if the attribute is not set or is not a color.
 */
fun resolveColorAttribute(context: Context, @AttrRes attrRes: Int): Long {
  val typedValue = TypedValue()
  // Passing true follows theme references, so an attribute that points to another color resource
  // yields that final color value.
  context.theme.resolveAttribute(attrRes, typedValue, true)

  when (typedValue.type) {
    in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> {
      // Puts the ARGB int in the upper 32 bits and leaves the lower 32 bits zero. For example,
      // 0xFF112233 becomes 0xFF11223300000000.
      return (typedValue.data.toLong() shl 32)
    }

    TypedValue.TYPE_NULL -> {
      throw Resources.NotFoundException(
        "Resource ID #0x${Integer.toHexString(attrRes)} is not set",
      )
    }

    else -> {
      throw Resources.NotFoundException(
        "Resource ID #0x${Integer.toHexString(attrRes)} type #0x${Integer.toHexString(typedValue.type)} is not valid",
      )
    }
  }
}
