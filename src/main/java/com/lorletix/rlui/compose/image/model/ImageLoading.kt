/*
 * Strategy that turns an image request into a remembered Compose painter.
 */
package com.lorletix.rlui.compose.image.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

fun interface ImageLoading {
  @Composable fun rememberImageModelPainter(request: ImageRequest): Painter
}
