/*
 * Copies an attribute value and reads it as a pixel size or a color, returning the given default
 * when the type does not match; applyTheme first resolves a theme attribute reference.
 */
package com.lorletix.ocui.view.drawable

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

import androidx.annotation.ColorInt

class ThemedAttribute(xmlAttrValue: TypedValue?) {

  internal val attrValue = TypedValue()

  init {
    xmlAttrValue?.let { attrValue.setTo(it) }
  }

  fun getDimensionPixelSize(defValue: Float, displayMetrics: DisplayMetrics?): Float {
    return if (attrValue.type == TypedValue.TYPE_DIMENSION) {
      TypedValue.complexToDimensionPixelSize(attrValue.data, displayMetrics).toFloat()
    } else {
      defValue
    }
  }

  @ColorInt
  fun getColor(defValue: Int): Int {
    return if (attrValue.type in TypedValue.TYPE_FIRST_INT..TypedValue.TYPE_LAST_INT) {
      attrValue.data
    } else {
      defValue
    }
  }

  fun applyTheme(t: Resources.Theme) {
    if (attrValue.type == TypedValue.TYPE_ATTRIBUTE) {
      // Resolves in place, overwriting attrValue, so later getColor or getDimensionPixelSize calls
      // see the resolved type and data.
      t.resolveAttribute(attrValue.data, attrValue, true)
    }
  }
}
