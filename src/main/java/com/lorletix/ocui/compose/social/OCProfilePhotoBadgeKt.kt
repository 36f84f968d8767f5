/*
 * Draws the solid colored dot used by the Available badge.
 */
@file:JvmName("OCProfilePhotoBadgeKt")

package com.lorletix.ocui.compose.social

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
internal fun OCColorBadge(color: Color, size: Dp, modifier: Modifier = Modifier) {
  // drawCircle without a radius fills the canvas's shorter side, so size is the dot's diameter.
  Canvas(modifier.size(size)) { drawCircle(color) }
}
