/*
 * Modifier element that builds a hover-tooltip node from its parameters and, when replaced by an
 * unequal element, hands the new parameters to the existing node instead of recreating it.
 */
package com.meta.gaze.compose.modifier.node

import androidx.compose.ui.node.ModifierNodeElement

internal class SystemHoverTooltipElement(private val parameters: SystemHoverTooltipNode.Parameters) : ModifierNodeElement<SystemHoverTooltipNode>() {
  override fun create(): SystemHoverTooltipNode = SystemHoverTooltipNode(parameters)

  override fun update(node: SystemHoverTooltipNode) {
    node.parameters = parameters
  }

  /**
   * Equality rests only on the parameters, so elements with equal parameters let Compose skip
   * update.
   */
  override fun equals(other: Any?): Boolean =
      if (this === other) {
        true
      } else if (other !is SystemHoverTooltipElement) {
        false
      } else {
        parameters == other.parameters
      }

  override fun hashCode(): Int = parameters.hashCode()

  override fun toString(): String = "SystemHoverTooltipElement(parameters=$parameters)"
}
