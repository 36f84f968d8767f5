package com.lorletix.rlui.compose.ext

import androidx.compose.runtime.Composable
import kotlin.ranges.coerceIn

private val Undefined: @Composable () -> Unit = {}

private val DoNothing = {}

/**
 * Calculates the normalized value for a given range and value.
 *
 * @param start range start
 * @param end range end
 * @param value value to normalize
 * @return normalized value (0..1)
 */
internal fun normalize(
    start: Float,
    end: Float,
    value: Float
): Float {
    // The order of the bounds does not matter: normalize(10, 0, 2.5) is 0.25.
    val (valueStart, valueEnd) = if (start < end) start to end else end to start
    // Equal bounds return 0 instead of dividing by zero.
    return if (valueStart == valueEnd) {
        0F
    } else {
        ((value - valueStart) / (valueEnd - valueStart)).coerceIn(0F, 1F)
    }
}
