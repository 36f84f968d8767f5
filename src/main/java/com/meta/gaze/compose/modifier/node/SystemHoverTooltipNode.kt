/*
 * Modifier node that publishes tooltip text and a visibility flag value into semantics. The flag
 * value comes from the parameters' position, falling back to Auto when none is set, and is
 * resolved against the layout direction. The node keeps its own copy of that direction and re-runs
 * semantics when a remeasure shows it changed, since applySemantics reads only the cached value.
 * Its parameters are swapped in place by the element's update.
 */
package com.meta.gaze.compose.modifier.node

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.node.requireLayoutDirection
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

import com.meta.gaze.compose.TooltipPosition
import com.meta.gaze.compose.semantics.SemanticsKeys

internal class SystemHoverTooltipNode(var parameters: Parameters) : Modifier.Node(), LayoutAwareModifierNode, SemanticsModifierNode {
  /**
   * Starts as Ltr until the first remeasure reads the real direction.
   */
  private var layoutDirection: LayoutDirection = LayoutDirection.Ltr

  interface Parameters {
    val text: String
    val position: TooltipPosition?
  }

  override fun onPlaced(coordinates: LayoutCoordinates) = super.onPlaced(coordinates)

  override fun onRemeasured(size: IntSize) {
    val currentLayoutDirection = requireLayoutDirection()
    // Invalidating only on an actual change avoids rebuilding semantics on every remeasure.
    if (layoutDirection != currentLayoutDirection) {
      layoutDirection = currentLayoutDirection
      invalidateSemantics()
    }
  }

  override fun SemanticsPropertyReceiver.applySemantics() {
    // need to set the tooltipText property and the visibility property.
    this[SemanticsKeys.SystemTooltipTextKey] = parameters.text
    this[SemanticsKeys.SystemTooltipVisibilityKey] = (parameters.position ?: TooltipPosition.Auto).resolveFlags(layoutDirection == LayoutDirection.Rtl)
  }

  override val shouldClearDescendantSemantics: Boolean
    get() = super<SemanticsModifierNode>.shouldClearDescendantSemantics
  override val shouldMergeDescendantSemantics: Boolean
    get() = super<SemanticsModifierNode>.shouldMergeDescendantSemantics
}
