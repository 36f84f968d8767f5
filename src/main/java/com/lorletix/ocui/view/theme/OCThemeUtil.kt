package com.lorletix.ocui.view.theme

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.lorletix.ocui.theme.OCTheme

/**
 * Utility class to read values from current theme
 */
@Suppress("unused")
object OCThemeUtil {
  /**
   * Resolves the value for given attribute of [android.util.TypedValue.TYPE_FIRST_INT..TYPE_LAST_INT]
   * and returns default background color based on theme founded
   */
  @JvmStatic
  @ColorInt
  fun getColorIntForBackground(context: Context, @AttrRes colorAttr: Int): Int {
    // Light mode falls back to white, any other mode to black.
    val defBackgroundColor = if (OCTheme.isLightMode(context)) Color.WHITE else Color.BLACK
    return getColorInt(context, colorAttr, defBackgroundColor)
  }

  /**
   * Resolves the value for given attribute to type of [android.util.TypedValue.TYPE_FIRST_INT..TYPE_LAST_INT]
   * and return its integer representation otherwise it returns [defValue]
   */
  @JvmStatic
  @ColorInt
  fun getColorInt(context: Context, @AttrRes colorAttr: Int, @ColorInt defValue: Int): Int =
      getColorInt(context.theme, colorAttr, defValue)

  /**
   * Resolves the value for given attribute to type of [android.util.TypedValue.TYPE_FIRST_INT..TYPE_LAST_INT]
   * and return its integer representation otherwise it returns [defValue]
   */
  @JvmStatic
  @ColorInt
  fun getColorInt(
      theme: Resources.Theme, @AttrRes colorAttr: Int, @ColorInt defValue: Int
  ): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, references are followed to their final value. The Boolean result is
    // ignored; the type check below decides.
    theme.resolveAttribute(colorAttr, typedValue, true)
    // The int range includes color types, so data holds the ARGB value. Any other type, such as a
    // string or a color state list, returns defValue.
    if (typedValue.type >= TypedValue.TYPE_FIRST_INT &&
        typedValue.type <= TypedValue.TYPE_LAST_INT) {
      return typedValue.data
    }
    return defValue
  }

  /**
   * Resolve dimension for given attribute based
   */
  @Px
  private fun getDimension(
      context: Context,
      @AttrRes dimenAttr: Int,
      resolver: (Int, DisplayMetrics) -> Int,
      @Px defValue: Int
  ): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(dimenAttr, typedValue, true)
    // Only dimension values convert; plain ints or floats give defValue.
    return if (typedValue.type == TypedValue.TYPE_DIMENSION) {
      // data is a packed complex value holding number and unit. The resolver scales it with the
      // display density.
      resolver(typedValue.data, context.resources.displayMetrics)
    } else {
      defValue
    }
  }

  /**
   * @see [getDimension]
   */
  @Px
  private fun getDimension(
      context: Context,
      @AttrRes dimenAttr: Int,
      resolver: (Int, DisplayMetrics) -> Float,
      @Px defValue: Float
  ): Float {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(dimenAttr, typedValue, true)
    return if (typedValue.type == TypedValue.TYPE_DIMENSION) {
      resolver(typedValue.data, context.resources.displayMetrics)
    } else {
      defValue
    }
  }

  /**
   * @see [getDimension]
   */
  @Suppress("unused")
  @JvmStatic
  @Px
  fun getDimension(context: Context, @AttrRes dimenAttr: Int, @Px defValue: Float): Float =
      getDimension(context, dimenAttr, TypedValue::complexToDimension, defValue)

  /**
   * @see [getDimension] that uses [TypedValue.complexToDimensionPixelOffset]
   */
  @JvmStatic
  @Px
  fun getDimensionPixelOffset(context: Context, @AttrRes dimenAttr: Int, @Px defValue: Int): Int =
      getDimension(context, dimenAttr, TypedValue::complexToDimensionPixelOffset, defValue)

  /**
   * @see [getDimension] that uses [TypedValue.complexToDimensionPixelSize]
   */
  @JvmStatic
  @Px
  fun getDimensionPixelSize(context: Context, @AttrRes dimenAttr: Int, @Px defValue: Int): Int =
      getDimension(context, dimenAttr, TypedValue::complexToDimensionPixelSize, defValue)
}
