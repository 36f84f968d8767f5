/*
 * Picks the animation spec used when a transition moves between two shadow styles. Implementations
 * supply provide on a transition segment, and asProperty wraps that as a composable lambda for
 * places expecting a transition spec. Default takes duration and easing from the theme, based on
 * whether fallback elevation rises.
 */
package com.lorletix.rlui.compose

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import com.lorletix.rlui.compose.theme.RlTheme

/**
 * Access to the configurations to be applied when a shadow style change requires animation
 */
interface RlShadowTransitionSpec {
    @Composable
    fun <T> Transition.Segment<RlShadowStyle>.provide(): FiniteAnimationSpec<T>

    companion object {
        // Turns the member extension into a plain lambda so code outside an implementation can
        // call it.
        internal fun <T> RlShadowTransitionSpec.asProperty(): @Composable Transition.Segment<RlShadowStyle>.() -> FiniteAnimationSpec<T> =
            { provide() }
    }

    object Default : RlShadowTransitionSpec {
        @Composable
        override fun <T> Transition.Segment<RlShadowStyle>.provide(): FiniteAnimationSpec<T> {
            // Rising elevation animates in; falling elevation animates out
            val (duration, easing) = if (targetState.size.fallbackElevation > initialState.size.fallbackElevation) {
                RlTheme.animation.duration.medium1In to RlTheme.animation.curve.enter
            } else {
                // Equal elevations, such as 4.dp to 4.dp, also take this branch.
                RlTheme.animation.duration.short2Out to RlTheme.animation.curve.linear
            }
            return tween(durationMillis = duration, easing = easing)
        }
    }
}
