/*
 * Pairs each font-size setting (-1 to 3) with an adjustment twice its value.
 */
package com.lorletix.ocui.compose.systemfontsize

import androidx.compose.runtime.Immutable

@Immutable
enum class FontSize(val setting: Int, val fontSizeAdjustment: Int) {
  Small(-1, -2),
  Medium(0, 0),
  Large(1, 2),
  ExtraLarge(2, 4),
  Largest(3, 6);

  companion object
}
