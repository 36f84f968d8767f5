/*
 * Listens to an interaction source while attached and forwards press release, press cancel and
 * hover enter events to the haptics object provided through a composition local. Collection runs
 * in the node's coroutine scope, which Compose cancels on detach, and every other interaction is
 * ignored.
 */
package com.lorletix.rlui.compose.indication

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf
import kotlinx.coroutines.launch

/**
 * A [Modifier.Node] that handles interaction events and delegates them to an [RlHaptics]
 * implementation.
 */
internal class HapticsNode(private val interactionSource: InteractionSource) :
    Modifier.Node(), CompositionLocalConsumerModifierNode {

  override fun onAttach() {
    coroutineScope.launch {
      // The haptics value is read again for each interaction, so a newly provided value applies to
      // later events.
      interactionSource.interactions.collect { interaction ->
        val hap = currentValueOf(LocalRlHaptics)
        when (interaction) {
          is PressInteraction.Release,
          is PressInteraction.Cancel -> {
            // Each callback runs in its own child coroutine, so a slow haptic call does not hold
            // up collection of the next interaction.
            launch { hap.onPressUp() }
          }
          is HoverInteraction.Enter -> {
            launch { hap.onHoverEnter() }
          }
        }
      }
    }
  }
}
