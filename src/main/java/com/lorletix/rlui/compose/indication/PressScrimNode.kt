/*
 * Fades a scrim in while the interaction source reports a press and fades it out when the press is
 * released or cancelled.
 */
package com.lorletix.rlui.compose.indication

import androidx.annotation.AttrRes
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.graphics.BlendMode
import kotlinx.coroutines.launch

/** A [ScrimNode] that shows when its [InteractionSource] is pressed. */
internal class PressScrimNode(
    interactionSource: InteractionSource,
    @AttrRes colorRes: Int,
    mode: BlendMode
) : ScrimNode(interactionSource, colorRes, mode) {
  /**
   * Each call starts a collector in the node's coroutine scope, and that scope ends the collector
   * when the node detaches.
   */
  override fun update(activateScrim: suspend () -> Unit, deactivateScrim: suspend () -> Unit) {
    coroutineScope.launch {
      // Any interaction other than press, release or cancel is ignored, so the scrim keeps its
      // current state.
      interactionSource.interactions.collect { interaction ->
        when (interaction) {
          is PressInteraction.Press -> activateScrim()
          is PressInteraction.Release,
          is PressInteraction.Cancel -> deactivateScrim()
        }
      }
    }
  }
}
