/*
 * Provides the indication constants through a static composition local and maps a size to a scale
 * factor.
 */
@file:JvmName("RlIndicationConstantsKt")

package com.lorletix.rlui.compose.indication

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

internal val LocalRlIndicationConstants =
    staticCompositionLocalOf<RlIndicationConstants> { RlIndicationConstants.Default }

internal fun defaultScaleBySize(size: DpSize): Float {
  val longestDimension = maxOf(size.width, size.height)
  // The longest side picks the band: 250x120 dp falls in the over-200 band and gives 0.98.
  return when {
    longestDimension > 330.dp -> 0.99f
    longestDimension > 200.dp -> 0.98f
    longestDimension > 110.dp -> 0.95f
    else -> 0.90f
  }
}
