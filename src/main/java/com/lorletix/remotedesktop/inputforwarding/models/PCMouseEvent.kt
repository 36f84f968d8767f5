/*
 * Carries one mouse event: its kind, position, optional button, scroll deltas, index, display id
 * and normalized coordinates, the last three defaulting to zero.
 */
package com.lorletix.remotedesktop.inputforwarding.models

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

@DataClassGenerate(equalsHashCode = Mode.OMIT, toString_uniqueJvmName = Mode.OMIT)
data class PCMouseEvent(
    val type: PCMouseEventType,
    val x: Float,
    val y: Float,
    val button: PCMouseButton? = null, // null if no button
    val timestamp: Long,
    val hScroll: Float, // horizontal scroll delta
    val vScroll: Float,
    val index: Long,
    val displayId: Long = 0,
    val normalizedX: Float = 0f,
    val normalizedY: Float = 0f,
) : DataClassSuper() {
    /**
     * Enums print by name rather than code, so a button-down event shows type=BUTTON_DOWN, and a
     * missing button shows button=null.
     */
    override fun toString(): String {
        return "PCMouseEvent(type=${type.name}, x=$x, y=$y, " +
            "button=${button?.name ?: "null"}, timestamp=$timestamp, " +
            "hScroll=$hScroll, vScroll=$vScroll, index=$index, displayId=$displayId, " +
            "normalizedX=$normalizedX, normalizedY=$normalizedY)"
    }
}
