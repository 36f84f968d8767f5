package com.lorletix.rlui.compose.indication

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode

/** Gives each interaction source a [HapticsNode], which plays the haptics of its interactions. */
internal object HapticsIndicationFactory : IndicationNodeFactory {
  override fun create(interactionSource: InteractionSource): DelegatableNode =
      HapticsNode(interactionSource)

  override fun equals(other: Any?): Boolean = other === this

  override fun hashCode(): Int = System.identityHashCode(this)
}
