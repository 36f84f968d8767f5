/*
 * Holds the easing curves for the progress ring's trim and gradient animations, plus its default 0
 * to 1 value range.
 */
package com.lorletix.ocui.compose.performance

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.core.graphics.PathParser
import androidx.core.view.animation.PathInterpolatorCompat

internal object OCProgressRing {
    /**
     * Builds the curve from SVG path data on every call, so each animation frame re-parses the
     * string and creates a new interpolator before reading the fraction.
     */
    val StartTrimEasing = Easing { fraction: Float ->
        val pathString =
            "C0.2,0 0.05,0.167 0.25,0.167 C0.35,0.167 0.4,0.5 0.5,0.5 C0.7,0.5 0.55,0.667 0.75,0.667 C0.85,0.667 0.9,1 1,1"
        PathInterpolatorCompat.create(PathParser.createPathFromPathData(pathString)).getInterpolation(fraction)
    }
    /**
     * Built the same way as StartTrimEasing but with its own curve, so the arc's end follows
     * separate timing.
     */
    val EndTrimEasing = Easing { fraction: Float ->
        val pathString =
            "C0.1,0 0.15,0.33 0.25,0.33 C0.45,0.33 0.3,0.5 0.5,0.5 C0.6,0.5 0.65,0.83 0.75,0.83 C0.95,0.83 0.8,1 1,1"
        PathInterpolatorCompat.create(PathParser.createPathFromPathData(pathString)).getInterpolation(fraction)
    }
    val LightenGradientAnimationEasing = CubicBezierEasing(0.65f, 0f, 0.35f, 1f)

    val DefaultValueRange = 0f..1f
}
