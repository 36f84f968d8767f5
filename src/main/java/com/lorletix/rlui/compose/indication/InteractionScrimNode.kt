package com.lorletix.rlui.compose.indication

import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.platform.LocalContext
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import com.lorletix.rlui.compose.theme.primitive.resolveColorAttribute
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A [DrawModifierNode] responsible for drawing a scrim when the [interactionSource] is pressed or
 * hovered. This node tracks the [interactionSource] and animates a rectangle scrim with a press
 * color if the component is being pressed or a hover color if the component is being hovered.
 *
 * Since it is a draw node, it does not change the measuring behavior of the wrapped layout modifier
 * nodes.
 */
internal class InteractionScrimNode(
    val interactionSource: InteractionSource,
    private val colorAttrs: Long,
) :
    Modifier.Node(),
    DrawModifierNode,
    CompositionLocalConsumerModifierNode,
    ObserverModifierNode {

  /** State variable that holds the pressed state of the element. True if pressed, else false. */
  private var isPressed = false

  /** State variable that holds the hover state of the element. True if hovered, else false. */
  private var isHovered = false

  /** Resolved theme colors of the scrim. */
  private var colorState = ScrimColor(Color.Unspecified, Color.Unspecified)

  /** Animated color of the scrim. Initially defaults to [Color.Transparent]. */
  private val animatable =
      Animatable(Color.Transparent, Color.VectorConverter(Color.Transparent.colorSpace))

  /** Variable that holds the job for scrim animations. */
  private var animationJob: Job? = null

  override fun onAttach() {
    // Colors are resolved before any animation starts so later targets read theme colors, and the
    // read is observed so a context change resolves them again.
    onObservedReadsChanged()
    coroutineScope.launch { animatable.snapTo(scrimColor()) }
    coroutineScope.launch {
      val animationSpec = currentValueOf(LocalRlAnimationSpec)
      // Hover must last half of short1In before it counts, e.g. 150 ms gives 75 ms.
      val hoverInteractionMinActivationDelay = animationSpec.duration.short1In / 2L
      val debounceDelay = currentValueOf(LocalRlIndicationConstants).hoverInteractionDebounceDelay
      collectHoverMinActivationEvents(
          interactionSource = interactionSource,
          scope = this,
          minActiveThresholdMillis = hoverInteractionMinActivationDelay,
          debounceThresholdMillis = debounceDelay.toLong(),
      ) { hovered ->
        isHovered = hovered
        requestAnimationUpdate(isAnimatingIn = isHovered)
      }
    }
    coroutineScope.launch {
      interactionSource.interactions.collect { interaction ->
        when (interaction) {
          is PressInteraction.Press -> {
            isPressed = true
          }
          is PressInteraction.Cancel, is PressInteraction.Release -> isPressed = false
          else -> {
            // Other interactions leave the press state unchanged, so no animation is started.
            return@collect
          }
        }
        // Releasing while still hovered animates to the hover color using the out duration.
        requestAnimationUpdate(isAnimatingIn = isPressed)
      }
    }
  }

  override fun onObservedReadsChanged() {
    observeReads {
      val context = currentValueOf(LocalContext)
      // The upper 32 bits hold the press color attribute, the lower 32 bits the hover one.
      colorState =
          ScrimColor(
              pressColor = Color(resolveColorAttribute(context, (colorAttrs ushr 32).toInt()).toULong()),
              hoverColor = Color(resolveColorAttribute(context, colorAttrs.toInt()).toULong()),
          )
    }
  }

  /**
   * Returns the [Color] that needs to be used on the scrim based on the current [isPressed] and
   * [isHovered] states.
   */
  private fun scrimColor(): Color {
    // Press wins over hover when both are active.
    return when {
      isPressed -> colorState.pressColor
      isHovered -> colorState.hoverColor
      else -> {
        var scrimTargetColor = animatable.value
        // A scrim holding this marker color fades out from the hover color instead.
        if (scrimTargetColor == Color(16UL)) {
          scrimTargetColor = colorState.hoverColor
        }
        // Only the alpha drops, so fading out keeps the hue instead of shifting toward transparent
        // black.
        return scrimTargetColor.copy(alpha = 0f)
      }
    }
  }

  /**
   * Sets the new scrim color based on the current pressed or hover state. Uses a curve controlled
   * [tween] to smoothen out the animation.
   */
  private fun requestAnimationUpdate(isAnimatingIn: Boolean) {
    // Only the latest state change may drive the scrim.
    animationJob?.cancel()
    animationJob =
        coroutineScope.launch {
          // The spec is read when the animation runs, so theme changes apply to the next
          // animation.
          val currentAnimationSpec = currentValueOf(LocalRlAnimationSpec)
          val tween: AnimationSpec<Color> =
              if (isAnimatingIn) {
                tween(
                    durationMillis = currentAnimationSpec.duration.short1In,
                    easing = currentAnimationSpec.curve.baseline,
                )
              } else {
                tween(
                    durationMillis = currentAnimationSpec.duration.short1Out,
                    easing = currentAnimationSpec.curve.baseline,
                )
              }

          // The target is computed inside the coroutine, so it reflects the state at launch time.
          animatable.animateTo(scrimColor(), tween)
        }
  }

  override fun ContentDrawScope.draw() {
    // The scrim is drawn after the content so it tints it from above.
    drawContent()
    // Covers the whole node bounds and stays invisible while the color is transparent.
    drawRect(color = animatable.value)
  }
}
