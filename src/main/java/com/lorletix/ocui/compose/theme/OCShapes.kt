/*
 * Maps a dimension theme attribute to one of seven preallocated rounded-corner shapes, so each
 * supported radius always returns the same instance.
 */
package com.lorletix.ocui.compose.theme

import androidx.annotation.AttrRes
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.dp

object OCShapes {
  /**
   * These three are public and JVM fields; the other radii are reachable only through
   * roundedCornerShape.
   */
  @JvmField val CornerRadius8: RoundedCornerShape = RoundedCornerShape(CornerSize(8.dp))
  @JvmField val CornerRadius12: RoundedCornerShape = RoundedCornerShape(CornerSize(12.dp))
  @JvmField val CornerRadius16: RoundedCornerShape = RoundedCornerShape(CornerSize(16.dp))
  private val CornerRadius20: RoundedCornerShape = RoundedCornerShape(CornerSize(20.dp))
  private val CornerRadius24: RoundedCornerShape = RoundedCornerShape(CornerSize(24.dp))
  private val CornerRadius36: RoundedCornerShape = RoundedCornerShape(CornerSize(36.dp))
  /**
   * RoundedCornerShape clamps corners to half the smaller side, so 1000 dp gives fully round ends
   * on any shape under 2000 dp.
   */
  private val CornerRadius1000: RoundedCornerShape = RoundedCornerShape(CornerSize(1000.dp))

  @Composable
  @ReadOnlyComposable
  fun roundedCornerShape(@AttrRes cornerRadius: Int): RoundedCornerShape {
    val cornerRadiusDp = OCThemeUtil.getDimensionDpSize(cornerRadius)
    // Matching is exact dp equality: 10 dp matches no branch and throws IllegalArgumentException.
    return when (cornerRadiusDp) {
      8.dp -> CornerRadius8
      12.dp -> CornerRadius12
      16.dp -> CornerRadius16
      20.dp -> CornerRadius20
      24.dp -> CornerRadius24
      36.dp -> CornerRadius36
      1000.dp -> CornerRadius1000
      else -> throw IllegalArgumentException("Unsupported corner radius: $cornerRadiusDp")
    }
  }
}
