/*
 * Holds tooltip text and an optional position, serving as both the caller-facing tooltip scope and
 * the parameters a tooltip node reads.
 */
package com.meta.gaze.compose.modifier.node

import com.meta.gaze.compose.TooltipPosition
import com.meta.gaze.compose.modifier.GazeHoverTooltipScope

internal class GazeHoverTooltipScopeImpl(override val text: String) : GazeHoverTooltipScope, SystemHoverTooltipNode.Parameters {
  override var position: TooltipPosition? = null

  /**
   * Position is compared by reference, so equality needs the very same position instance.
   */
  override fun equals(other: Any?): Boolean =
      this === other || (other is GazeHoverTooltipScopeImpl && text == other.text && position === other.position)
  override fun hashCode(): Int = arrayOf(text, position).contentHashCode()
}
