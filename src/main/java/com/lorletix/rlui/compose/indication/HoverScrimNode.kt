/*
 * Drives a scrim from hover state. On update it starts a coroutine that reads animation and
 * indication timing from the composition, then turns hover events into scrim activation and
 * deactivation calls.
 */
package com.lorletix.rlui.compose.indication

import androidx.annotation.AttrRes
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.node.currentValueOf
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import kotlinx.coroutines.launch

internal class HoverScrimNode(
    interactionSource: InteractionSource,
    @AttrRes colorRes: Int,
    blendMode: BlendMode,
) : ScrimNode(interactionSource, colorRes, blendMode) {

    override fun update(
        activateScrim: suspend () -> Unit,
        deactivateScrim: suspend () -> Unit,
    ) {

        coroutineScope.launch {

            val duration = currentValueOf(LocalRlAnimationSpec).duration
            // This is half of the short1In duration, so 200 ms gives 100 ms, and it is passed as
            // the minimum active threshold for hover.
            val minActivationDuration = duration.short1In / 2L

            val indicationConstants = currentValueOf(LocalRlIndicationConstants)
            val hoverInteractionDebounceDelay = indicationConstants.hoverInteractionDebounceDelay

            // The launched coroutine is passed as the scope. Each emitted hover flag calls
            // activateScrim when true and deactivateScrim when false.
            collectHoverMinActivationEvents(
                    interactionSource = interactionSource,
                    scope = this,
                    minActiveThresholdMillis = minActivationDuration,
                    debounceThresholdMillis = hoverInteractionDebounceDelay.toLong(),
                ) { isHovering ->
                    if (isHovering) activateScrim() else deactivateScrim()
                }
        }
    }
}
