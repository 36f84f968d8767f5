/*
 * Wraps three cubic Bezier path interpolators as enum constants usable wherever a TimeInterpolator
 * is accepted, and pairs them with shared animation durations in milliseconds.
 */
package com.lorletix.ocui.view

import android.animation.TimeInterpolator
import android.view.animation.PathInterpolator

public enum class OCAnimationCurves(
    private val innerInterpolator: PathInterpolator,
) : TimeInterpolator {
  /**
   * Control points (0,0) and (1,1) lie on the diagonal, so output equals input.
   */
  Linear(innerInterpolator = PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f)),
  Functional(innerInterpolator = PathInterpolator(0.30f, 0.12f, 0.47f, 1.0f)),
  Expressive(innerInterpolator = PathInterpolator(0.25f, 0.01f, 0.01f, 0.99f)),
  ;

  override fun getInterpolation(input: Float): Float = innerInterpolator.getInterpolation(input)

  public companion object {
    // Each paired IN value is longer than its OUT partner, for example 100 versus 70.
    public val DURATION_FAST_1_IN_MS: Int = 100
    public val DURATION_FAST_1_OUT_MS: Int = 70

    public val DURATION_FAST_2_IN_MS: Int = 200
    public val DURATION_FAST_2_OUT_MS: Int = 160

    public val DURATION_MEDIUM_1_IN_MS: Int = 300
    public val DURATION_MEDIUM_1_OUT_MS: Int = 240

    public val DURATION_MEDIUM_2_IN_MS: Int = 500
    public val DURATION_MEDIUM_2_OUT_MS: Int = 370

    public val DURATION_SLOW_1_IN_MS: Int = 1000
    public val DURATION_SLOW_1_OUT_MS: Int = 800

    public val DURATION_SLOW_2_MS: Int = 2500
  }
}
