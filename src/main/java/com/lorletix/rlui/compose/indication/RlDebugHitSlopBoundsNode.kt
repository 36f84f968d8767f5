/*
 * Draws a debug overlay where a composable's touch target extends past its content, only while the
 * system's layout-bounds display is on. onAttach reads that setting once. draw grows the content
 * size to the view configuration's minimum touch target and caches the centered target for each
 * size. It then fills the overflowing strips faintly, outlines the target and draws the content
 * above.
 */
package com.lorletix.rlui.compose.indication

import android.os.Build
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalViewConfiguration
import kotlin.math.abs
import kotlin.math.max

internal class RlDebugHitSlopBoundsNode :
    Modifier.Node(),
    DrawModifierNode,
    CompositionLocalConsumerModifierNode {

  /**
   * Size the cache was computed for; Unspecified forces a compute on the first overlay draw.
   */
  private var prevSize: Size = Size.Unspecified
  /**
   * Stays Unspecified when the content already meets the minimum in both dimensions, which skips
   * all overlay drawing.
   */
  private var cachedHitTargetSize = Size.Unspecified
  /**
   * Zero or negative on each axis, since the target never shrinks below the content.
   */
  private var cachedTopLeftOffset = Offset.Zero

  var showLayoutBounds: Boolean = false

  override fun onMeasureResultChanged() {
    super.onMeasureResultChanged()
  }

  @OptIn(ExperimentalComposeUiApi::class)
  override fun onAttach() {
    sideEffect {
      // View.isShowingLayoutBounds exists only from API 30, so on older versions the flag stays
      // false and nothing is overlaid.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        showLayoutBounds = currentValueOf(LocalView).isShowingLayoutBounds
      }
    }
  }

  override fun ContentDrawScope.draw() {
    if (showLayoutBounds) {
      if (this.size != prevSize) {
        // The hit target is the content grown to the minimum touch target size, centered on it.
        val viewConfiguration = currentValueOf(LocalViewConfiguration)
        val minimumTouchTargetSize = viewConfiguration.minimumTouchTargetSize.toSize()
        if (
            this.size.width >= minimumTouchTargetSize.width &&
                this.size.height >= minimumTouchTargetSize.height) {
          cachedHitTargetSize = Size.Unspecified
          cachedTopLeftOffset = Offset.Zero
        } else {
          // Example: content 40x30 with a 48x48 minimum gives a 48x48 target and offset (-4, -9),
          // half the growth on each side.
          val width = max(this.size.width, minimumTouchTargetSize.width)
          val height = max(this.size.height, minimumTouchTargetSize.height)

          cachedHitTargetSize = Size(width, height)
          cachedTopLeftOffset =
              Offset(
                  (this.size.width - cachedHitTargetSize.width) / 2f,
                  (this.size.height - cachedHitTargetSize.height) / 2f,
              )
        }

        prevSize = this.size
      }

      if (cachedHitTargetSize != Size.Unspecified) {
        val bottomRight = Offset(this.size.width, this.size.height) - cachedTopLeftOffset
        if (cachedTopLeftOffset.x != 0f) {
          val width = abs(cachedTopLeftOffset.x)
          drawHitSlopRegions(
              topLeft = cachedTopLeftOffset,
              bottomRight = bottomRight,
              size = Size(width, cachedHitTargetSize.height))
        }

        if (cachedTopLeftOffset.y != 0f) {
          // When side regions were already drawn, the top and bottom regions only span the content.
          val topLeft =
              if (cachedTopLeftOffset.x != 0f) {
                cachedTopLeftOffset.copy(x = 0f)
              } else {
                cachedTopLeftOffset
              }
          val bottomRightCorrected =
              if (cachedTopLeftOffset.x != 0f) {
                bottomRight.copy(x = size.width)
              } else {
                bottomRight
              }
          val width = if (cachedTopLeftOffset.x != 0f) size.width else cachedHitTargetSize.width
          val height = abs(cachedTopLeftOffset.y)
          drawHitSlopRegions(
              topLeft = topLeft, bottomRight = bottomRightCorrected, size = Size(width, height))
        }

        // Zero stroke width draws a hairline outline of the full target.
        drawRect(
            color = Color.Green,
            topLeft = cachedTopLeftOffset,
            size = cachedHitTargetSize,
            alpha = 0.75f,
            style = Stroke(width = 0f))
      }
    }

    // Content is drawn last, above any overlay.
    drawContent()
  }

  /**
   * Fills two equal strips, one starting at topLeft and one ending at bottomRight; in the example
   * the side strips are 4x48 at (-4, -9) and (40, -9).
   */
  private fun ContentDrawScope.drawHitSlopRegions(topLeft: Offset, bottomRight: Offset, size: Size) {
    drawRect(Color.Green, topLeft = topLeft, size = size, alpha = 0.25f)
    drawRect(
        Color.Green,
        topLeft = bottomRight - Offset(size.width, size.height),
        size = size,
        alpha = 0.25f)
  }
}
