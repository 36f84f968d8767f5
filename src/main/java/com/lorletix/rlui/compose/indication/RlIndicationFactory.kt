/*
 * Combines several indication factories into one. Each create call asks every factory in the
 * sequence for a node on the same interaction source and wraps them all in one
 * MultiIndicationNode.
 */
package com.lorletix.rlui.compose.indication

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode
import kotlinx.collections.immutable.ImmutableList

data class RlIndicationFactory
internal constructor(private val sequence: ImmutableList<IndicationNodeFactory>) :
    IndicationNodeFactory {

  override fun create(interactionSource: InteractionSource): DelegatableNode {
    val indicationNodes = sequence.map { it.create(interactionSource) }
    return MultiIndicationNode(indicationNodes)
  }
}
