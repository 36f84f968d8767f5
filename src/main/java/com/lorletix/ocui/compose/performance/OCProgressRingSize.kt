/*
 * Supplies the progress ring's diameter and stroke width from theme attributes. Large, Small and
 * XSmall each pass a diameter attribute and a stroke-width attribute to the sealed ResSize base,
 * whose getters resolve them to Dp through OCThemeUtil.
 */
package com.lorletix.ocui.compose.performance

import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

interface OCProgressRingSize {
  /** The diameter of the progress ring. */
  @get:Composable @get:ReadOnlyComposable val diameter: Dp

  /** The standard stroke width of the progress ring. */
  @get:Composable @get:ReadOnlyComposable val strokeWidth: Dp

  data object Large :
      ResSize(R.attr.ocprogress_ring__diameter_large, R.attr.ocprogress_ring__stroke_width_large)

  data object Small :
      ResSize(R.attr.ocprogress_ring__diameter_small, R.attr.ocprogress_ring__stroke_width_small)

  data object XSmall :
      ResSize(
          R.attr.ocprogress_ring__diameter_xsmall,
          R.attr.ocprogress_ring__stroke_width_xsmall,
      )

  /**
   * Stores only attribute ids, so the Dp values follow whatever theme is current; both getters are
   * composable and can be read only during composition.
   */
  sealed class ResSize(
      @AttrRes private val diameterAttr: Int,
      @AttrRes private val strokeWidthAttr: Int,
  ) : OCProgressRingSize {
    override val diameter: Dp
      @Composable
      @ReadOnlyComposable
      get() = OCThemeUtil.getDimensionDpSize(diameterAttr)

    override val strokeWidth: Dp
      @Composable
      @ReadOnlyComposable
      get() = OCThemeUtil.getDimensionDpSize(strokeWidthAttr)
  }
}
