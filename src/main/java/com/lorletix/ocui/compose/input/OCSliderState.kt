/*
 * Holds a slider's value as Compose state within a range, optionally snapped to evenly spaced
 * ticks, and reports real changes through onValueChange. Updates go through updateValue or
 * updateValueFraction, which clamp or snap the value, ignore moves under a thousandth of the
 * range, and then notify. rememberSliderState saves only value, range and steps, and reattaches
 * the current callbacks after each composition.
 */
package com.lorletix.ocui.compose.input

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.util.lerp
import com.lorletix.rlui.compose.ext.normalize
import kotlin.math.abs

class OCSliderState(
    value: Float,
    internal val valueRange: ClosedFloatingPointRange<Float>,
    internal val steps: Int,

    // callbacks
    internal var onValueChange: ((Float) -> Unit)?,
    internal var onDragStarted: (() -> Unit)?,
    internal var onDragStopped: (() -> Unit)?,
    internal var onPressed: (() -> Unit)?
) {
    // TODO consider use MutableFloatState
    private val valueState = mutableStateOf(value)

    val value: Float get() = valueState.value

    /**
     * Moves no larger than this are ignored by updateValue; a 0..100 range gives 0.1.
     */
    private val errorEpsilon: Float = (valueRange.endInclusive - valueRange.start) / 1000

    /**
     * Tick positions as track fractions: steps 4 gives 0, 0.25, 0.5, 0.75 and 1, while steps 1
     * gives none, so snapping falls back to clamping.
     */
    private val tickFractions: List<Float> =
        if (steps == 1) emptyList() else List(steps + 1) { it.toFloat() / steps }

    fun getPositionFraction(): Float = getAsPositionFraction(value)

    private fun getAsPositionFraction(x: Float) = normalize(valueRange.start, valueRange.endInclusive, x)
    private fun getAsValue(x: Float) = lerp(valueRange.start, valueRange.endInclusive, x)

    /**
     * Picks the tick fraction closest to x's position fraction and maps it back through lerp, so
     * fraction 0.5 on 0..100 returns 50; returns null when there are no ticks.
     */
    internal fun getNearestTickValue(x: Float): Float? {
        var ret: Float? = tickFractions.firstOrNull()
        if(tickFractions.any()) {
            ret = tickFractions.minBy { abs(getAsPositionFraction(x) - it) }
        }
        if(ret != null) {
            return getAsValue(ret)
        }
        return ret
    }

    /**
     * Returns true, and calls onValueChange, only when the stored value actually changed.
     */
    internal fun updateValue(newValue: Float, updateTickPos: Boolean = false): Boolean {
        val snappedValue: Float = if (updateTickPos) {
            getNearestTickValue(newValue) ?: newValue.coerceIn(valueRange)
        } else {
            newValue.coerceIn(valueRange)
        }

        val oldValue = value

        // With range 0..1 the threshold is 0.001, so a move of 0.0005 writes nothing and the call
        // returns false.
        if (abs(oldValue - snappedValue) > errorEpsilon) {
            valueState.value = snappedValue
        }

        if (value == oldValue) {
            return false
        }
        onValueChange?.invoke(value)
        return true
    }

    /**
     * Maps a 0..1 fraction onto the range, e.g. 0.25 on 20..60 gives 30, then clamps without
     * snapping.
     */
    internal fun updateValueFraction(newValueFraction: Float): Boolean {
        val newValue: Float = getAsValue(newValueFraction)
        return updateValue(newValue, false)
    }

    private class AnimateToNearestTickAction(private val state: OCSliderState) : (Animatable<Float, AnimationVector1D>) -> Unit {
        override fun invoke(animatable: Animatable<Float, AnimationVector1D>) {
            state.updateValue(animatable.value)
        }
    }

    companion object {
        /**
         * Callbacks are not saved, so restored states start with none until the SideEffect in
         * rememberSliderState sets them.
         */
        internal val saver: Saver<OCSliderState, SerializableOCSliderState> = Saver(
            save = {
                SerializableOCSliderState(
                    it.value,
                    it.valueRange.start,
                    it.valueRange.endInclusive,
                    it.steps
                )
            },
            restore = {
                OCSliderState(
                    it.value,
                    it.valueRangeStart..it.valueRangeEndInclusive,
                    it.steps,
                    null,
                    null,
                    null,
                    null
                )
            }
        )

        @Composable
        fun rememberSliderState(
            value: Float = 0f,
            valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
            steps: Int = 1,
            onValueChange: ((Float) -> Unit)? = null,
            onDragStarted: (() -> Unit)? = null,
            onDragStopped: (() -> Unit)? = null,
            onPressed: (() -> Unit)? = null
        ): OCSliderState {
            require(steps > 0) { "steps should be > 0" }
            // Keyed on valueRange and steps, so changing either builds a fresh state, while a new
            // value argument alone keeps the remembered value.
            val state = rememberSaveable(valueRange, steps, saver = saver) {
                OCSliderState(value, valueRange, steps, onValueChange, onDragStarted,
                    onDragStopped, onPressed
                )
            }
            //TODO do we need to manually invoke updateValueFraction(value)

            SideEffect {
                state.onValueChange = onValueChange
                state.onDragStarted = onDragStarted
                state.onDragStopped = onDragStopped
                state.onPressed = onPressed
            }

            return state
        }
    }
}
