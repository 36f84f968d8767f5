package com.lorletix.rlui.compose.theme.primitive

import androidx.compose.runtime.Immutable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/**
 * RLUI Starter Kit motion is built from an animation duration and an easing curve. The duration is
 * based on how much distance an object travels
 *
 * Each interval relates to distance an object travels on screen andSHOULD be the same for animation
 * in and out.
 *
 * The curve is defined by CubicBezierEasing or LinearEasing(cubic-bezier(x1, y1, x2, y2)) curves
 * where one axis describes the object’s place in time, and the other describes a percentage over
 * time.
 */
@Immutable
@DataClassGenerate
data class Duration
/**
 * Values are milliseconds and are passed to tween as durationMillis. Each Out value is shorter
 * than its matching In, so exits run faster than entries.
 */
private constructor(
    private val none: Int = 0,
    /** Corresponds to an interval that animates ~= and <= 200dp (ms) */
    val short1In: Int,
    /** Does not have an equivalent in Terrain. Use when short1In length is > 200 but <= 320dp */
    val short2In: Int,
    /** Corresponds to an interval that animates > 320dp (ms) and <= 480dp */
    val medium1In: Int,
    /** Does not have an equivalent in Terrain. Use when medium1In length is > 480 but <= 720dp */
    internal val medium2In: Int,
    /** Corresponds to an interval that animates > 720dp and <= 1000dp (ms) */
    private val long1In: Int,
    /** Does not have an equivalent in Terrain. Use when long1In length is > 1000 but <= 1600dp */
    private val long2In: Int,
    /** Corresponds to a Short interval delay */
    private val shortDelay: Int,
    /** Corresponds to a medium interval delay */
    private val mediumDelay: Int,
    /** Corresponds to a long interval delay */
    private val longDelay: Int,
    /** Corresponds to a short interval that animates ~= and <= 150dp (ms) */
    val short1Out: Int,
    /** Does not have an equivalent in Terrain. Use when short1Out length is > 150 but <= 270dp */
    val short2Out: Int,
    /** Corresponds to a interval that animates > 270dp and <= 420dp */
    private val medium1Out: Int,
    /** Does not have an equivalent in Terrain. Use when medium1Out length is > 420 but <= 600dp */
    private val medium2Out: Int,
    /** Corresponds to a long interval that animates > 600dp and <= 800dp */
    private val long1Out: Int,
    /** Does not have an equivalent in Terrain. Use long1Out length is > 800 but <= 1200dp */
    private val long2Out: Int
) {

  companion object {
    /**
     * Each Out value is 0.75 of the In value at the same step: 120 to 90, 200 to 150, 280 to 210,
     * 400 to 300, 600 to 450, 1000 to 750. The delays, from 2000 to 10000, are longer than any
     * animation.
     */
    val Default =
        Duration(
            short1In = 120,
            short2In = 200,
            medium1In = 280,
            medium2In = 400,
            long1In = 600,
            long2In = 1000,
            shortDelay = 2000,
            mediumDelay = 4000,
            longDelay = 10000,
            short1Out = 90,
            short2Out = 150,
            medium1Out = 210,
            medium2Out = 300,
            long1Out = 450,
            long2Out = 750,
        )

    /**
     * Every field is zero, so a tween built from it finishes at once. RlAnimation.None uses this.
     */
    internal val None =
        Duration(
            short1In = 0,
            short2In = 0,
            medium1In = 0,
            medium2In = 0,
            long1In = 0,
            long2In = 0,
            shortDelay = 0,
            mediumDelay = 0,
            longDelay = 0,
            short1Out = 0,
            short2Out = 0,
            medium1Out = 0,
            medium2Out = 0,
            long1Out = 0,
            long2Out = 0)
  }
}
