package com.lorletix.rlui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics

import com.lorletix.rlui.compose.ext.ComposeExt.thenIfNotNull
import com.lorletix.rlui.compose.indication.LocalRlIndicationConfig
import com.lorletix.rlui.compose.indication.RlIndicationSpec
import com.lorletix.rlui.compose.indication.asPostClipModifier
import com.lorletix.rlui.compose.indication.asPreClipModifier
import com.lorletix.rlui.compose.indication.rlDebugHitSlopBounds

/**
 * The base building block for rendering a surface (shaped background) with a [Brush] and content.
 *
 * @param backgroundAlpha The alpha value applied _only_ to the background [brush].
 * @param contentAlpha The alpha value applied to the _entire_ surface, including [content].
 * @param contentPadding Applied only to the content, and not the background [Brush].
 * If non-zero, this results in a background which extends edge-to-edge the surface's bounds.
 *
 * @param shape Applied to the background, the clip and the [shadowStyle].
 * @param shadowStyle When `null`, no shadow will be applied.
 * @param indication Defaults to the one provided by [LocalRlIndicationConfig].
 *
 * @param enabled When `false`, [onClick]/[onLongClick] callbacks won't trigger,
 *   and the [content] will be semantically marked as "disabled".
 *
 * @param onClick If null, this surface will not be clickable.
 * @param onLongClick Triggered instead of [onClick] when the surface is held down.
 *
 * @param interactionSource By default, a new [MutableInteractionSource] is remembered.
 *
 * @see RlSurface an equivalent function which provides the [color] as a helper for [Brush].
 */
@Composable
fun RlSurface(
  brush: Brush,
  modifier: Modifier = Modifier,
  backgroundAlpha: Float = 1f,
  contentAlpha: Float = 1f,
  shape: Shape = RectangleShape,
  contentPadding: PaddingValues = PaddingValues.Absolute(),
  shadowStyle: RlShadowStyle? = null,
  enabled: Boolean = true,
  onClick: (() -> Unit)? = null,
  onLongClick: (() -> Unit)? = null,
  clickLabel: String? = null,
  longClickLabel: String? = null,
  role: Role? = null,
  indication: RlIndicationSpec? = LocalRlIndicationConfig.current.default,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  content: @Composable (BoxScope.() -> Unit) = {},
) {
  val clickModifier: Modifier? =
    if (onClick != null) {
      // Indication is null here because it is drawn by the indication pre- and post-clip
      // modifiers. They share this interactionSource, so presses from this clickable still drive
      // them.
      Modifier.rlCombinedClickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = clickLabel,
        role = role,
        onLongClickLabel = longClickLabel,
        onLongClick = onLongClick,
        onClick = onClick,
      )
    } else {
      // Without onClick the surface takes no clicks, so onLongClick and both labels are ignored
      // even when set.
      null
    }

  // A null shadowStyle gives no modifier, and thenIfNotNull then leaves the chain unchanged.
  val shadowModifier: Modifier? = shadowStyle?.let { Modifier.rlShadow(shape, it) }

  // Local helper that keeps the chain below linear while adding optional links.
  fun Modifier.addIf(condition: Boolean, block: Modifier.() -> Modifier): Modifier {
    return if (condition) block() else this
  }

  // Order matters: earlier modifiers wrap later ones. The shadow sits before clip(shape) so the
  // clip does not cut it off. The pre-clip indication can draw outside the shape, while the
  // post-clip one is confined to it.
  val surfaceModifier = modifier
    .addIf(onClick != null) { rlDebugHitSlopBounds() }
    // Content alpha wraps the indications, shadow, background and content; the layer does not
    // clip, so the shadow still shows outside the bounds.
    .graphicsLayer(alpha = contentAlpha)
    .then(indication.asPreClipModifier(interactionSource))
    .thenIfNotNull(shadowModifier)
    .background(brush, shape, backgroundAlpha)
    .clip(shape)
    .then(indication.asPostClipModifier(interactionSource))
    .thenIfNotNull(clickModifier)
    // Padding comes after the click modifier, so the hit area covers the whole surface.
    .padding(contentPadding)
    .addIf(!enabled) { semantics { disabled() } }

  // propagateMinConstraints passes the surface's minimum size to the content, so a fixed-size
  // surface stretches its child to at least that size.
  Box(
    modifier = surfaceModifier,
    contentAlignment = Alignment.TopStart,
    propagateMinConstraints = true,
    content = content,
  )
}

/** @see RlSurface a more primitive version which uses a [Brush]. */
@Composable
fun RlSurface(
  color: Color,
  modifier: Modifier = Modifier,
  backgroundAlpha: Float = 1f,
  contentAlpha: Float = 1f,
  shape: Shape = RectangleShape,
  contentPadding: PaddingValues = PaddingValues.Absolute(),
  shadowStyle: RlShadowStyle? = null,
  enabled: Boolean = true,
  onClick: (() -> Unit)? = null,
  onLongClick: (() -> Unit)? = null,
  clickLabel: String? = null,
  longClickLabel: String? = null,
  role: Role? = null,
  indication: RlIndicationSpec? = LocalRlIndicationConfig.current.default,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  content: @Composable (BoxScope.() -> Unit) = {},
) {
  // SolidColor only wraps the color. backgroundAlpha is still applied on top, so a color with
  // alpha 0.5 and backgroundAlpha 0.5 draws at 0.25.
  RlSurface(
    brush = SolidColor(color),
    modifier = modifier,
    backgroundAlpha = backgroundAlpha,
    contentAlpha = contentAlpha,
    shape = shape,
    contentPadding = contentPadding,
    shadowStyle = shadowStyle,
    enabled = enabled,
    onClick = onClick,
    onLongClick = onLongClick,
    clickLabel = clickLabel,
    longClickLabel = longClickLabel,
    role = role,
    indication = indication,
    interactionSource = interactionSource,
    content = content,
  )
}
