/*
 * Image loading that ignores the request and always returns the shared empty painter, so nothing
 * is drawn.
 */
package com.lorletix.rlui.compose.image.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter

object NoImageLoading : ImageLoading {
  @Composable
  override fun rememberImageModelPainter(request: ImageRequest): Painter {
    return remember { EmptyPainter }
  }
}
