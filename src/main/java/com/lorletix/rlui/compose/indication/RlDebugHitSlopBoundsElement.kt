/*
 * Singleton element that attaches a new RlDebugHitSlopBoundsNode; because it has no parameters,
 * equality and hashing rest on object identity alone.
 */
package com.lorletix.rlui.compose.indication

import androidx.compose.ui.node.ModifierNodeElement

/** [ModifierNodeElement] for [rlDebugHitSlopBounds]. */
internal object RlDebugHitSlopBoundsElement : ModifierNodeElement<RlDebugHitSlopBoundsNode>() {
  override fun create(): RlDebugHitSlopBoundsNode = RlDebugHitSlopBoundsNode()

  /**
   * Left empty because the element carries no properties to copy into an existing node.
   */
  override fun update(node: RlDebugHitSlopBoundsNode) {}

  override fun hashCode(): Int {
    return System.identityHashCode(this)
  }

  override fun equals(other: Any?): Boolean {
    return other === this
  }
}
