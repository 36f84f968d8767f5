package com.lorletix.rlui.compose.theme.primitive

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.runtime.Stable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/**
 * Pre-defined easing curve for timing vecros.
 *
 * The following Easings are derived from the cubic-bezier(x1, y1, x2, y2) definition (x1 <= 0 && x1
 * <= 1) described in the CSS easing-timing-function rule.
 */
@Stable
@DataClassGenerate
data class Curve
/**
 * The private constructor means Default is the only instance.
 */
private constructor(
    /** Used for translation or rotation of objects. */
    val baseline: Easing,
    /** Used for animating in an object to it's 100% opacity state. */
    val enter: Easing,
    /** Used for passive Motion. */
    val passive: Easing,
    /** Primarily used for opacity. */
    val linear: Easing
) {

  companion object {
    /**
     * The three bezier curves all end with y2 = 1, so each eases flat into its target. With y1 =
     * 1, enter rises steepest at the start.
     */
    val Default =
        Curve(
            baseline = CubicBezierEasing(0.32f, 0.04f, 0.1f, 1f),
            enter = CubicBezierEasing(0.14f, 1f, 0.34f, 1f),
            passive = CubicBezierEasing(0.5f, 0f, 0.1f, 1f),
            linear = LinearEasing)
  }
}
