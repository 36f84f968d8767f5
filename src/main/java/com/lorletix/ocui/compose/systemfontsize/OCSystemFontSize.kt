package com.lorletix.ocui.compose.systemfontsize

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * System level font size adjustment, added on top of sp font sizes.
 */
@Immutable
@JvmInline
public value class OCSystemFontSize(public val fontSizeAdjustment: Int = 0) {
  /**
   * Adds the adjustment in whole sp: 14.sp with an adjustment of 2 gives 16.sp.
   */
  @Stable public fun TextUnit.toSystemFontSp(): TextUnit = (value + fontSizeAdjustment).sp
}
