package com.lorletix.ocui.compose.button

import androidx.compose.ui.unit.dp

/** Fixed sizes of the compact tile. */
internal object OCCompactTile {
  val ContentPaddingVertical = 12.dp
  val IconPadding = 16.dp
  val IconSize = 24.dp
  val Height = 72.dp
}
