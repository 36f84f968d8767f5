package com.lorletix.ocui.compose.theme

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.Px
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Collection of utility functions and theme attribute access. */
object OCThemeUtil {
  @Composable
  @ReadOnlyComposable
  private fun getLocalContext(): Context {
    // Reading the configuration makes callers recompose on configuration changes, so
    // theme-dependent values are re-resolved.
    LocalConfiguration.current
    return LocalContext.current
  }

  /** Resolves a color attribute from the active theme and returns a Compose color. */
  @Deprecated("Use OCColor or OCPalette instead for type safety!")
  @Composable
  @ReadOnlyComposable
  fun resolveColorAttribute(@AttrRes resId: Int): Color = resolveColorAttribute(getLocalContext(), resId)

  /** Resolves a color attribute from the active theme and returns a Compose color. */
  internal fun resolveColorAttribute(context: Context, @AttrRes resId: Int): Color {
    val value = TypedValue()
    // Passing true follows attribute references, so data holds the final value rather than another
    // resource ID.
    context.theme.resolveAttribute(resId, value, true)
    return when (value.type) {
      // These four types cover the ARGB8, RGB8, ARGB4 and RGB4 color forms; in each, data holds
      // the color as a 32-bit ARGB int.
      TypedValue.TYPE_FIRST_COLOR_INT, TypedValue.TYPE_FIRST_COLOR_INT + 1,
      TypedValue.TYPE_FIRST_COLOR_INT + 2, TypedValue.TYPE_FIRST_COLOR_INT + 3,
      -> {
        // A color value (such as attr/grayscaleBlack), needs the color space added
        Color(value.data.toULong() shl 32)
      }
      // TYPE_NULL here means the theme defines the attribute as empty or does not define it.
      TypedValue.TYPE_NULL ->
        throw Resources.NotFoundException(
          "Resource ID #0x${Integer.toHexString(resId)} is not set"
        )
      else ->
        throw Resources.NotFoundException(
          "Resource ID #0x${Integer.toHexString(resId)} type #0x" +
            "${ Integer.toHexString(value.type) } is not valid"
        )
    }
  }

  /** Resolves a dimension attribute in pixels from the active theme. */
  @Composable
  @ReadOnlyComposable
  @Px
  fun getDimensionPixelSize(@AttrRes resId: Int): Int {
    val context = getLocalContext()
    val value = TypedValue()
    context.theme.resolveAttribute(resId, value, true)
    // Rounds the pixel value to a whole number; any non-zero dimension becomes at least 1 px.
    return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
  }

  /** Resolves a dimension attribute and returns an equivalent Dp value for Compose. */
  @Composable
  @ReadOnlyComposable
  fun getDimensionDpSize(@AttrRes resId: Int): Dp {
    val context = getLocalContext()
    val value = TypedValue()
    context.theme.resolveAttribute(resId, value, true)
    val dimension = TypedValue.complexToDimension(value.data, context.resources.displayMetrics)
    // Converts back to Dp with the composition's density; for example, 16dp at density 2 resolves
    // to 32 px and returns 16.dp.
    return with(LocalDensity.current) { dimension.toDp() }
  }

  /** Resolves a float attribute from the active theme. */
  @Composable
  @ReadOnlyComposable
  fun getFloat(@AttrRes attrId: Int): Float {
    val value = TypedValue()
    getLocalContext().theme.resolveAttribute(attrId, value, true)
    return value.float
  }

  /** Resolves an int attribute from the active theme. */
  @Composable
  @ReadOnlyComposable
  fun getInt(@AttrRes resId: Int): Int {
    val value = TypedValue()
    getLocalContext().theme.resolveAttribute(resId, value, true)
    // Only decimal or hex integers are accepted; booleans and other types throw.
    if (value.type == TypedValue.TYPE_INT_DEC || value.type == TypedValue.TYPE_INT_HEX) {
      return value.data
    } else {
      throw Resources.NotFoundException(
        "Resource ID #0x${Integer.toHexString(resId)} type #0x" +
          "${ Integer.toHexString(value.type) } is not valid"
      )
    }
  }

  /** Resolves a string attribute from the active theme. */
  @Composable
  @ReadOnlyComposable
  fun getString(@AttrRes attrId: Int): String {
    val value = TypedValue()
    getLocalContext().theme.resolveAttribute(attrId, value, true)
    return value.string.toString()
  }
}
