package com.lorletix.ocui.compose.button

/**
 * Plain Float constants with no unit type attached.
 */
internal object OCCompactTile {
  val ContentPaddingVertical = 12f
  val IconPadding = 16f
  val IconSize = 24f
  val Height = 72f
}
