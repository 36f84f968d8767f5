/*
 * Fixed dp margins and sizes for the vertical card's icon, its check overlay and its badge.
 */
package com.lorletix.ocui.compose.card

import androidx.compose.ui.unit.dp

internal object OCCardVertical {
  val badgeMargin = 8.dp

  val iconSize = 96.dp

  val imageCheckOverlayMargin = 8.dp

  val imageCheckOverlaySize = 24.dp
}
