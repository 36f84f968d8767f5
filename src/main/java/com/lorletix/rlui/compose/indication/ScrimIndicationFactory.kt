/*
 * Builds a scrim indication node for each interaction source from a hover and press color
 * configuration.
 */
package com.lorletix.rlui.compose.indication

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode
import kotlin.jvm.JvmInline

@JvmInline
internal value class ScrimIndicationFactory(private val colorAttrs: ScrimColorConfig) :
    IndicationNodeFactory {
  override fun create(interactionSource: InteractionSource): DelegatableNode {
    // Passes the config's packed value, not the config object.
    return InteractionScrimNode(interactionSource, colorAttrs.packedValue)
  }
}
