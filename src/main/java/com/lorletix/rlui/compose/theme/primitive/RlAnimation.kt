package com.lorletix.rlui.compose.theme.primitive

import androidx.compose.runtime.Stable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/**
 * RLUI Starter Kit uses 3 groups of motion, each with their own constraints.
 *
 * Directional constraints how far something moves up and down while the timing constraints cap the
 * maximum allowed animation length.
 */
@Stable
@DataClassGenerate
data class RlAnimation
/**
 * The private constructor means only Default and None can exist.
 */
private constructor(
    /** Easing curves. */
    val curve: Curve,
    /** Corresponds to duration constraints. */
    val duration: Duration,
    /** Corresponds to popup durations. */
    val popupAnimation: PopupAnimation
) {

  companion object {
    val Default =
        RlAnimation(
            curve = Curve.Default,
            duration = Duration.Default,
            popupAnimation = PopupAnimation.Default)

    /**
     * Curve.Default is kept because zero durations and snap specs leave easing no time to apply.
     * Only the duration and popup values differ from Default.
     */
    val None =
        RlAnimation(
            curve = Curve.Default,
            duration = Duration.None,
            popupAnimation = PopupAnimation.None)
  }
}
