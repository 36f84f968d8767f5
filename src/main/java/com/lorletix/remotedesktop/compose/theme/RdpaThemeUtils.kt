/*
 * Resolves theme color attributes from the current Compose context.
 */
package com.lorletix.remotedesktop.compose.theme

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

object RdpaThemeUtils {
  /** Resolves a theme attribute to a color; throws if it does not hold a color int. */
  @Composable
  @ReadOnlyComposable
  fun resolveColorAttribute(@AttrRes resId: Int): Color {
    val typedValue = TypedValue()
    val context = LocalContext.current
    // Because resolveRefs is true, an attribute that points at a color resource yields that
    // color's int instead of a reference.
    context.theme.resolveAttribute(resId, typedValue, true)

    // Only color int types pass; an unresolved attribute leaves the type at TYPE_NULL and also
    // throws.
    if (typedValue.type < TypedValue.TYPE_FIRST_COLOR_INT ||
      typedValue.type > TypedValue.TYPE_LAST_COLOR_INT
    ) {
      throw Resources.NotFoundException(
        "Resource ID #0x" +
          Integer.toHexString(resId) +
          " type #0x" +
          Integer.toHexString(typedValue.type) +
          " is not valid",
      )
    }
    // data holds the packed ARGB value.
    return Color(typedValue.data)
  }
}
