/*
 * Turns an RlShadowStyle into a shadow on a Modifier and animates changes between styles. rlShadow
 * feeds the target style into a Transition, and transitionShadowStyle animates its Dp and Color
 * fields with one shared RlShadowTransitionSpec, using animateShadow for the four Dp fields of
 * each SingleShadow. It then rebuilds the animated values into a State<RlShadowStyle>. On API 29
 * and above, that state drives two stacked customShadow draws; each fills the shape outline with a
 * transparent paint that carries a framework shadow layer. customShadow enlarges the draw area
 * before drawing and must shrink it back afterwards.
 */
package com.lorletix.rlui.compose

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.geometry.isSimple
import com.lorletix.rlui.compose.RlShadowSize.SingleShadow
import com.lorletix.rlui.compose.RlShadowTransitionSpec.Companion.asProperty

/**
 * Draws a shadow onto Rl Composables based on the provided [RlShadowStyle].
 *
 * Changes of [style] are animated. On API 29 and above, a key shadow and an ambient shadow are
 * drawn with a shadow layer; on older versions an elevation shadow is used instead.
 *
 * @param shape The shape of the shadow.
 * @param style Style information of the shadow to draw.
 */
fun Modifier.rlShadow(
    shape: Shape,
    style: RlShadowStyle
): Modifier = composed {
    // The same spec is passed to every animated property, so all fields of one style change are
    // animated with it.
    val transitionSpec = RlShadowTransitionSpec.Default
    // When style changes to an unequal value, the transition starts a new segment that runs from
    // the current animated values to the new target.
    val transition = updateTransition(style, label = "Shadow Style")
    val shadowStyle = transitionShadowStyle(
        transition,
        transitionSpec
    )

    // customShadow is annotated as requiring API 29 (Q), and this check matches that level.
    if (Build.VERSION.SDK_INT >= 29) {
        // The key shadow modifier comes first in the chain, so its drawBehind paints before the
        // ambient one, and the ambient shadow is drawn over it.
        this.customShadow(
                shape,
                shadowStyle.value.size.keyShadow.offset,
                shadowStyle.value.size.keyShadow.blur,
                shadowStyle.value.size.keyShadow.size,
                shadowStyle.value.keyColor)
            .customShadow(
                shape,
                shadowStyle.value.size.ambientShadow.offset,
                shadowStyle.value.size.ambientShadow.blur,
                shadowStyle.value.size.ambientShadow.size,
                shadowStyle.value.ambientColor)
    } else {
        // The fallback has only one elevation, and it maps fallbackKeyColor to the spot color of
        // the built-in shadow.
        this.shadow(
            elevation = shadowStyle.value.size.fallbackElevation,
            shape = shape,
            ambientColor = shadowStyle.value.fallbackAmbientColor,
            spotColor = shadowStyle.value.fallbackKeyColor)
    }

}

@Composable
internal fun transitionShadowStyle(
    transition: Transition<RlShadowStyle>,
    transitionSpec: RlShadowTransitionSpec
): State<RlShadowStyle> {
    // The key shadow and the ambient shadow each get their own four Dp animations.
    val keyShadow = animateShadow(transition, transitionSpec) { it.size.keyShadow }
    val ambientShadow = animateShadow(transition, transitionSpec) { it.size.ambientShadow }

    // The explicit function type fixes the type that asProperty produces a spec for, here Dp;
    // colors below get a separate Color spec.
    val dpTransitionSpec: @Composable Transition.Segment<RlShadowStyle>.() -> FiniteAnimationSpec<Dp> =
        transitionSpec.asProperty()

    val fallbackElevation = transition.animateDp(
        transitionSpec = dpTransitionSpec,
        label = "Fallback Elevation"
    ) { it.size.fallbackElevation }

    val colorTransitionSpec: @Composable Transition.Segment<RlShadowStyle>.() -> FiniteAnimationSpec<Color> =
        transitionSpec.asProperty()

    val keyColor = transition.animateColor(
        transitionSpec = colorTransitionSpec,
        label = "Key Color"
    ) { it.keyColor }

    val ambientColor = transition.animateColor(
        transitionSpec = colorTransitionSpec,
        label = "Ambient Color"
    ) { it.ambientColor }

    val fallbackKeyColor = transition.animateColor(
        transitionSpec = colorTransitionSpec,
        label = "Fallback Key Color"
    ) { it.fallbackKeyColor }

    val fallbackAmbientColor = transition.animateColor(
        transitionSpec = colorTransitionSpec,
        label = "Fallback Ambient Color"
    ) { it.fallbackAmbientColor }

    // All animated fields are read here, so the combined style is rebuilt whenever any of them
    // changes.
    return derivedStateOf {
        RlShadowStyle(
            size = RlShadowSize(
                keyShadow = keyShadow.value,
                ambientShadow = ambientShadow.value,
                fallbackElevation = fallbackElevation.value
            ),
            keyColor = keyColor.value,
            ambientColor = ambientColor.value,
            fallbackKeyColor = fallbackKeyColor.value,
            fallbackAmbientColor = fallbackAmbientColor.value
        )
    }
}

/**
 * Splits one SingleShadow, chosen by selector, into x offset, y offset, size and blur, and
 * animates each as a Dp on the shared transition.
 */
@Composable
private fun animateShadow(
    transition: Transition<RlShadowStyle>,
    transitionSpec: RlShadowTransitionSpec,
    selector: (RlShadowStyle) -> SingleShadow
): State<SingleShadow> {
    val dpTransitionSpec: @Composable Transition.Segment<RlShadowStyle>.() -> FiniteAnimationSpec<Dp> =
        transitionSpec.asProperty()

    val xOffset = transition.animateDp(
        transitionSpec = dpTransitionSpec,
        label = "X Offset"
    ) { selector(it).offset.x }

    val yOffset = transition.animateDp(
        transitionSpec = dpTransitionSpec,
        label = "Y Offset"
    ) { selector(it).offset.y }

    val size = transition.animateDp(
        transitionSpec = dpTransitionSpec,
        label = "Size"
    ) { selector(it).size }

    val blur = transition.animateDp(
        transitionSpec = dpTransitionSpec,
        label = "Blur"
    ) { selector(it).blur }

    // Reassembles the four animated Dp values into a SingleShadow that follows the transition
    // frame by frame.
    return derivedStateOf {
        (SingleShadow(
            offset = DpOffset(xOffset.value, yOffset.value),
            size = size.value,
            blur = blur.value
        ))
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
private fun Modifier.customShadow(
    shape: Shape,
    offset: DpOffset,
    blurRadius: Dp,
    size: Dp,
    color: Color,
): Modifier = drawBehind {
    // Draws on the raw canvas because the shadow layer must be set on the framework Paint
    // underneath the Compose Paint.
    val canvas: Canvas = drawContext.canvas
    val paint = Paint().apply {
        asFrameworkPaint().apply {
            // The fill is transparent, so only the shadow cast by the outline shows and the shape
            // body is not painted.
            this.color = Color.Transparent.toArgb()
            // Dp values become pixels at the current density; for example, a blur of 8.dp at
            // density 2 gives a 16px shadow radius.
            setShadowLayer(blurRadius.toPx(), offset.x.toPx(), offset.y.toPx(), color.toArgb())
        }
    }

    // Grow the drawing area by the shadow size so the outline is created for the enlarged bounds.
    drawContext.transform.inset((-size).toPx(), (-size).toPx(), (-size).toPx(), (-size).toPx())
    try {
        // this.size is read after the inset, so it is already enlarged; with size 4.dp at density
        // 2.5, a 100x50 px area becomes 120x70 px and its origin shifts by -10px.
        val data = shape.createOutline(this.size, layoutDirection, this)
        when (data) {
            is Outline.Rectangle -> {
                canvas.drawRect(data.rect, paint)
            }
            is Outline.Rounded -> {
                // A path is only needed when the corners differ; a simple round rect is drawn as
                // such.
                val path = if (data.roundRect.isSimple) null else Path().apply { addRoundRect(data.roundRect) }
                // A non-simple round rect, with differing corners, is drawn through the path built
                // above.
                if (path != null) {
                    canvas.drawPath(path, paint)
                } else {
                    // A simple round rect has all four corners equal, so any single corner radius
                    // describes the whole shape.
                    val radius = data.roundRect.bottomLeftCornerRadius
                    canvas.drawRoundRect(
                        left = data.roundRect.left,
                        top = data.roundRect.top,
                        right = data.roundRect.right,
                        bottom = data.roundRect.bottom,
                        radiusX = radius.x,
                        radiusY = radius.y,
                        paint = paint
                    )
                }
            }
            is Outline.Generic -> canvas.drawPath(data.path, paint)
        }
    } finally {
        // Runs in finally so that the outward inset is undone even if createOutline or a draw call
        // throws, and later drawing keeps the original bounds.
        drawContext.transform.inset((size).toPx(), (size).toPx(), (size).toPx(), (size).toPx())
    }
}
