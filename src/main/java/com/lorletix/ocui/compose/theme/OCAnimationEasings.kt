/*
 * Holds cubic Bézier easing curves for OC animations; each CubicBezierEasing takes the x and y of
 * its two control points on a curve from (0,0) to (1,1).
 */
package com.lorletix.ocui.compose.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

internal object OCAnimationEasings {
  val EaseIn: Easing = CubicBezierEasing(0.45f, 0.11f, 0.10f, 1.0f)
  val EaseOut: Easing = CubicBezierEasing(0.25f, 0.00f, 0.00f, 1.00f)
  private val EaseOutExponential: Easing = CubicBezierEasing(0.16f, 1.00f, 0.30f, 1.00f)
  private val SnappyIn: Easing = CubicBezierEasing(0.00f, 0.00f, 0.00f, 1.00f)
  private val SnappyOut: Easing = CubicBezierEasing(0.00f, 0.00f, 1.00f, 0.00f)
}
