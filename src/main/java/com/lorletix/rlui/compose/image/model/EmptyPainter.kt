/*
 * A painter that draws nothing and reports no intrinsic size, so the layout sizes it from
 * constraints alone.
 */
package com.lorletix.rlui.compose.image.model

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

internal object EmptyPainter : Painter() {
  override val intrinsicSize: Size
    get() = Size.Unspecified

  override fun DrawScope.onDraw() = Unit
}
