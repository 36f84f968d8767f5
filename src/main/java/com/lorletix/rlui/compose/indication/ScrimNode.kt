/*
 * Looks up a color attribute in the current theme and draws an animated rectangle of that color
 * over the node's content. The rectangle's color moves between the resolved color and a fully
 * transparent copy of it. The reads made during lookup are observed, so a change to those local
 * values runs the lookup again. Each lookup resets the scrim to transparent. It then gives the
 * subclass two suspend callbacks that animate toward each color, with timings read from
 * LocalRlAnimationSpec when the callback runs.
 */
package com.lorletix.rlui.compose.indication

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.platform.LocalContext
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import kotlinx.coroutines.launch

/**
 * A node that draws a scrim in a themed color above its content.
 *
 * The scrim fades in and out as the subclass activates and deactivates it.
 */
internal abstract class ScrimNode(
    internal val interactionSource: InteractionSource,
    @AttrRes private val colorRes: Int,
    private val blendMode: BlendMode
) :
    Modifier.Node(),
    CompositionLocalConsumerModifierNode,
    DrawModifierNode,
    ObserverModifierNode {
  /**
   * Stays Unspecified until update() resolves the attribute, and update() overwrites it on each
   * later run.
   */
  internal var color: Color = Color.Unspecified
  internal var transparentColor: Color = Color.Unspecified
  /**
   * Starts transparent, so nothing shows until a callback animates it; draw() reads its current
   * value every frame.
   */
  internal val animatable: Animatable<Color, AnimationVector4D> =
      Animatable(Color.Transparent, Color.VectorConverter(Color.Transparent.colorSpace))

  /**
   * A new animateTo on the same Animatable cancels any running one, so a quick release reverses a
   * fade-in that is still in progress.
   */
  internal fun animateTo(color: Color, spec: AnimationSpec<Color>) =
      coroutineScope.launch { animatable.animateTo(color, spec) }

  override fun ContentDrawScope.draw() {
    drawContent()
    // Drawn after the content so the scrim lies on top of it, combined through the given blend
    // mode.
    drawRect(animatable.value, blendMode = blendMode)
  }

  override fun onAttach() {
    // Reads made through currentValueOf inside this block are tracked, and a change to one of them
    // triggers onObservedReadsChanged.
    observeReads { update() }
  }

  override fun onObservedReadsChanged() {
    // Observing again tracks the reads of this new run, so the next change is caught too.
    observeReads { update() }
  }

  private fun update() {
    val context = currentValueOf(LocalContext)
    // Resolve the color attribute from the current theme
    val value = TypedValue()
    // Passing true follows attribute references through to the final value instead of stopping at
    // a reference.
    context.theme.resolveAttribute(colorRes, value, true)
    // The color-int types keep the ARGB value in data; for example 0x80FF0000 gives half-opaque
    // red, and its transparent copy is the same red at alpha 0.
    if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
      color = Color(value.data)
      transparentColor = color.copy(alpha = 0.0f)
      // Jumps straight to transparent with no animation, so a scrim that was showing disappears
      // when the color is resolved again.
      coroutineScope.launch { animatable.snapTo(transparentColor) }
      update(
          activateScrim = {
            val duration = currentValueOf(LocalRlAnimationSpec)
            animateTo(color, tween(duration.duration.short1In, 0, duration.curve.baseline))
          },
          deactivateScrim = {
            val duration = currentValueOf(LocalRlAnimationSpec)
            animateTo(transparentColor, tween(duration.duration.short1Out, 0, duration.curve.baseline))
          })
      return
    }
    // TYPE_NULL means the theme has no value for the attribute.
    if (value.type == TypedValue.TYPE_NULL) {
      throw Resources.NotFoundException(
          "Resource ID #0x" + Integer.toHexString(colorRes) + " is not set")
    }
    // The attribute resolved, but not to a plain color, for example to a dimension.
    throw Resources.NotFoundException(
        "Resource ID #0x" + Integer.toHexString(colorRes) + " type #0x" +
            Integer.toHexString(value.type) + " is not valid")
  }

  abstract fun update(
      activateScrim: suspend () -> Unit,
      deactivateScrim: suspend () -> Unit
  )
}
