package com.lorletix.ocui.compose.performance

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.util.lerp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

/**
 * Creates and remembers an infinitely repeating float animation between 0 and 1.
 *
 * @param label Name of animation.
 * @param durationMillis How long each animation loop when started.
 * @param reversed `true` to animate from 0 to 1, and `false` to animate from 1 to 0.
 *
 * @return Float animation value between 0 and 1.
 */
@Composable
internal fun rememberGradientAnimationOffsetAsState(label: String, durationMillis: Int, reversed: Boolean): State<Float> {
    // Despite the name, reversed = true runs 0 to 1 and false runs 1 to 0.
    val (initialValue, targetValue) = if (reversed) 0f to 1f else 1f to 0f
    val infiniteTransition = rememberInfiniteTransition(label = label)
    // Restart jumps straight back to the initial value after each loop instead of reversing, so
    // the offset always moves in one direction.
    return infiniteTransition.animateFloat(
        initialValue = initialValue,
        targetValue = targetValue,
        label = "$label offset",
        animationSpec =
            infiniteRepeatable(
                animation = tween(durationMillis, easing = LinearEasing, delayMillis = 0),
                repeatMode = RepeatMode.Restart,
            ),
    )
}

/**
 * Creates and remembers float animation from completion of progress bar to show lightening gradient as it completes.
 *
 * @param isCompleted Check whether progress is completed.
 * @param label Name of completed animation.
 *
 * @return Float animation value of lightening gradient.
 */
@Composable
internal fun rememberCompletionLighteningAsState(isCompleted: Boolean, label: String): State<Float> {
    // Animates toward 1 when completed and back to 0 otherwise, so the lightening also fades out
    // if progress drops below complete.
    return animateFloatAsState(
        targetValue = if (isCompleted) 1f else 0f,
        animationSpec = tween(
            durationMillis = OCThemeUtil.getInt(R.attr.ocanimation__fast2),
            delayMillis = 0,
            easing = OCProgressRing.LightenGradientAnimationEasing,
        ),
        finishedListener = null,
        label = "$label completion lightening",
    )
}

/**
 * The gradient colors will get brighter (toward white) the closer the animation is to complete the progress.
 * This continues up to a defined amount.
 *
 * @param baseColors Original gradient color range.
 * @param shouldLighten Whether the gradient should get brighter as it completes the progress.
 * @param completedLightenPercentage The maximum percentage that the gradient should lighten (towards white).
 * @param completion The closer this value is to 1, the brighter the colors will be.
 *
 * @return The color gradient adjusted to be brighter.
 */
internal fun maybeLightenGradientColors(
    baseColors: List<Color>,
    shouldLighten: Boolean,
    completedLightenPercentage: Float,
    completion: Float,
): List<Color> {
    // Returns the same list unchanged when lightening is off.
    if (!shouldLighten) return baseColors

    // Clamped so the result stays between the base color and white, e.g. 0.35 at completion 0.5
    // gives 0.175.
    val lerpFactor = (completedLightenPercentage * completion).coerceIn(0f, 1f)

    // Interpolating in Oklab keeps the brightening perceptually even instead of shifting hue the
    // way a raw RGB blend can.
    val white = Color.White.convert(ColorSpaces.Oklab)
    return baseColors.map { color ->
        val oklab = color.convert(ColorSpaces.Oklab)
        val lerpColor =
            Color(
                lerp(oklab.red, white.red, lerpFactor),
                lerp(oklab.green, white.green, lerpFactor),
                lerp(oklab.blue, white.blue, lerpFactor),
                lerp(oklab.alpha, white.alpha, lerpFactor),
                colorSpace = ColorSpaces.Oklab,
            )
        // Converted back to the color space of Color.White so callers receive non-Oklab colors.
        lerpColor.convert(Color.White.colorSpace)
    }
}

/**
 * Gets the default gradient lightening percentage based on whether the drawing is reversed.
 */
internal fun getLightenGradientPercentage(isDrawingReverse: Boolean): Float {
    // Reversed drawing lightens further at completion, 35% toward white versus 20%.
    return if (isDrawingReverse) {
        0.35f
    } else {
        0.2f
    }
}
