/*
 * Reads color values from the current context's theme attributes for use in Compose, failing
 * loudly when an attribute does not resolve to a color.
 */
package com.lorletix.mrds.theme

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

object MrdsThemeUtils {
  /** Convert from XML theme/color attribute to Color value */
  @Composable
  @ReadOnlyComposable
  fun resolveColorAttribute(@AttrRes attrResId: Int): Color {
    val context = LocalContext.current
    val typedValue = TypedValue()
    // With resolveRefs true, an attribute that points at a color resource resolves through to its
    // final value.
    context.theme.resolveAttribute(attrResId, typedValue, true)

    // An attribute that resolves to a literal color such as #FF0000 has a type inside this range.
    // A dimension or string type falls outside it and throws.
    if (
        typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
            typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT
    ) {
      // The data holds the packed ARGB int, which Color reads directly.
      return Color(typedValue.data)
    } else {
      throw Resources.NotFoundException(
          "Resource ID #0x${Integer.toHexString(attrResId)} type #0x${Integer.toHexString(typedValue.type)} is not valid"
      )
    }
  }
}
