/*
 * Builds Compose enter and exit transitions for popups from fixed animation specs, a scale and an
 * alpha. Only the companion presets can create instances, and they take their timings from
 * Duration and Curve. Each instance also splits its specs into a scrim part that only fades and a
 * content part that only scales and slides, so a backdrop and its body can animate separately.
 */
package com.lorletix.rlui.compose.theme.primitive

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.IntOffset
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/** Pre-defined values for animating popups. */
@Stable
@DataClassGenerate
data class PopupAnimation
/**
 * exitScale is both the scale content enters from and the scale it exits to, so a popup grows from
 * and shrinks back to the same size.
 */
private constructor(
    private val fadeIn: FiniteAnimationSpec<Float>,
    private val scaleIn: FiniteAnimationSpec<Float>,
    private val slideIn: FiniteAnimationSpec<IntOffset>,
    private val fadeOut: FiniteAnimationSpec<Float>,
    private val scaleOut: FiniteAnimationSpec<Float>,
    private val exitScale: Float,
    private val exitAlpha: Float,
    private val slideInOffset: IntOffset = IntOffset.Zero
) {

  // The slide lambda ignores the size it is given and returns slideInOffset, which is zero in
  // every preset, so the slide moves nothing.
  private val enterTransition = fadeIn(fadeIn) + scaleIn(scaleIn, exitScale) + slideIn(slideIn) {
    slideInOffset
  }

  private val exitTransition = fadeOut(fadeOut, targetAlpha = exitAlpha) + scaleOut(scaleOut, exitScale)

  val scrimEnterTransition = fadeIn(fadeIn)
  val scrimExitTransition = fadeOut(fadeOut, targetAlpha = exitAlpha)
  // In Dialog, content scales from 0.95 to 1 over 400 ms, taken from Duration.Default.medium2In.
  val contentEnterTransition = scaleIn(scaleIn, exitScale) + slideIn(slideIn) { slideInOffset }
  val contentExitTransition = scaleOut(scaleOut, exitScale)

  companion object {
    // Fades in over 200 ms but scales over 400 ms, then exits in 150 ms toward 1.2 scale and 0.02
    // alpha.
    internal val Default =
        PopupAnimation(
            fadeIn =
                tween(
                    durationMillis = Duration.Default.short2In,
                    delayMillis = 0,
                    easing = Curve.Default.linear),
            scaleIn =
                tween(
                    durationMillis = Duration.Default.medium2In,
                    delayMillis = 0,
                    easing = Curve.Default.baseline),
            slideIn = snap(),
            fadeOut =
                tween(
                    durationMillis = Duration.Default.short2Out,
                    delayMillis = 0,
                    easing = Curve.Default.linear),
            scaleOut =
                tween(
                    durationMillis = Duration.Default.short2Out,
                    delayMillis = 0,
                    easing = Curve.Default.linear),
            exitScale = 1.2f,
            exitAlpha = 0.02f,
        )

    // One easing and 400 ms for all four specs; the exit ends fully transparent at 0.95 scale.
    val Dialog =
        PopupAnimation(
            fadeIn =
                tween(
                    durationMillis = Duration.Default.medium2In,
                    delayMillis = 0,
                    easing = CubicBezierEasing(0.34f, 0.88f, 0.34f, 1f),
                ),
            scaleIn =
                tween(
                    durationMillis = Duration.Default.medium2In,
                    delayMillis = 0,
                    easing = CubicBezierEasing(0.34f, 0.88f, 0.34f, 1f)),
            slideIn = snap(),
            fadeOut =
                tween(
                    durationMillis = Duration.Default.medium2In,
                    delayMillis = 0,
                    easing = CubicBezierEasing(0.34f, 0.88f, 0.34f, 1f)),
            scaleOut =
                tween(
                    durationMillis = Duration.Default.medium2In,
                    delayMillis = 0,
                    easing = CubicBezierEasing(0.34f, 0.88f, 0.34f, 1f)),
            exitScale = 0.95f,
            exitAlpha = 0.0f,
        )

    // Every spec snaps, and scale and alpha stay at 1, so popups show and hide at once;
    // RlAnimation.None uses this.
    internal val None =
        PopupAnimation(
            fadeIn = snap(),
            scaleIn = snap(),
            slideIn = snap(),
            fadeOut = snap(),
            scaleOut = snap(),
            exitScale = 1.0f,
            exitAlpha = 1.0f,
        )
  }
}
