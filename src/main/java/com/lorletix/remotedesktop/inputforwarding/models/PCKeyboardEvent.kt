/*
 * Carries one keyboard event with its time, action and key code.
 */
package com.lorletix.remotedesktop.inputforwarding.models

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

@DataClassGenerate(equalsHashCode = Mode.OMIT, toString_uniqueJvmName = Mode.OMIT)
data class PCKeyboardEvent(
    val timestamp: Long,
    val action: Int,
    val keycode: Int,
) : DataClassSuper() {
    /**
     * The key code is replaced by a placeholder, so logging an event never shows which key was
     * pressed.
     */
    override fun toString(): String =
        "PCKeyboardEvent(timestamp=$timestamp, action=$action, keycode=[REDACTED])"
}
