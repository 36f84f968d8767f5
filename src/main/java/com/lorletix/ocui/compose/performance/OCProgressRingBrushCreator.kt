/*
 * Supplies brush-creator lambdas for the progress ring's foreground and background, and each
 * lambda is called with the DrawScope at draw time. A solid foreground returns a fixed color. A
 * gradient foreground rotates a sweep gradient around center through a shared Matrix driven by a
 * looping animation. It also lightens its colors once completed and holds the rotation at the
 * angle it had when completed became true.
 */
package com.lorletix.ocui.compose.performance

import android.graphics.Matrix

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.SweepGradientShader
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil

@Composable
internal fun rememberProgressRingForgroundBrushCreator(
    foregroundFill: OCProgressRingOptions.ForegroundFill,
    center: Offset,
    completed: Boolean
): (DrawScope) -> Brush {
    val isDarkTheme = isSystemInDarkTheme()

    return when (foregroundFill) {
        is OCProgressRingOptions.ForegroundFill.Solid -> {
            // We can just remember these values since the solid color does not need to re-animate.
            val color = foregroundFill.foregroundColor.toColor()
            // The color is captured during composition, so drawing does no theme lookup.
            val brush: (DrawScope) -> Brush = {
                SolidColor(color)
            }
            brush
        }

        is OCProgressRingOptions.ForegroundFill.Gradient -> {
            // Remembered, so the same Matrix is updated on each recomposition and read by the
            // brush lambda when it draws.
            val matrix = remember { Matrix() }

            val lightenGradientPercentage = getLightenGradientPercentage(isDarkTheme)

            val animationDuration = OCThemeUtil.getInt(R.attr.ocprogress_bar__gradient_animation_slow)
            // Yields a fraction that is scaled to degrees below; for example, 0.25 becomes a 90
            // degree rotation.
            val animatedRotationPercentage = rememberGradientAnimationOffsetAsState(
                label = "OCProgressRing",
                durationMillis = animationDuration,
                reversed = true,
            )
            val animatedLighteningProgress = rememberCompletionLighteningAsState(
                isCompleted = completed,
                label = "OCProgressRing",
            )

            val animatedRotation by remember { derivedStateOf { 360f * animatedRotationPercentage.value } }
            val gradientColors = maybeLightenGradientColors(
                OCProgressRingOptions.ForegroundFill.Gradient.gradientColors,
                completed,
                animatedLighteningProgress.value,
                lightenGradientPercentage,
            )

            // If completed, hold the rotation at its current value.
            val currentRotation = remember(completed) { if (completed) animatedRotation else null }
            // Animate the sweep gradient to continuously wrap around the ring.
            matrix.setRotate(currentRotation ?: animatedRotation, center.x, center.y)
            // A new shader is built on each call from the captured center and colors. The matrix,
            // set during composition, supplies the rotation around center.
            val brush: (DrawScope) -> Brush = {
                val shader = SweepGradientShader(center, gradientColors)
                shader.setLocalMatrix(matrix)
                ShaderBrush(shader)
            }
            brush
        }
    }
}

/**
 * The background is a single theme color resolved during composition, and the lambda ignores its
 * DrawScope.
 */
@Composable
internal fun rememberProgressRingBackgroundBrushCreator(): (DrawScope) -> Brush {
    val backgroundColor = OCColor(R.attr.ocCoreComponentProgressBarIndeterminateBackgroundBackground).toColor()
    val brush: (DrawScope) -> Brush = {
            SolidColor(backgroundColor)
        }
    return brush
}
