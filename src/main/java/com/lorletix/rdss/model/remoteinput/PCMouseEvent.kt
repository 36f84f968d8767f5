/*
 * Holds one mouse event: type, position, optional button, timestamp, scroll amounts, index and a
 * display id that defaults to 0.
 */
package com.lorletix.rdss.model.remoteinput

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

/**
 * Mouse event dispatched from VR client to PC.
 */
@DataClassGenerate(equalsHashCode = Mode.OMIT, toString = Mode.OMIT)
data class PCMouseEvent(
    val type: PCMouseEventType,
    val x: Float,
    val y: Float,
    val button: PCMouseButton? = null,
    val timestamp: Long,
    val hScroll: Float,
    val vScroll: Float,
    val index: Long,
    val displayId: Long = 0L,
) {
    /**
     * Prints the type and button by enum name, not code, and writes null when no button is set.
     */
    override fun toString(): String =
        "PCMouseEvent(type=${type.name}, x=$x, y=$y, button=${button?.name ?: "null"}, " +
            "timestamp=$timestamp, hScroll=$hScroll, vScroll=$vScroll, index=$index, displayId=$displayId)"
}
