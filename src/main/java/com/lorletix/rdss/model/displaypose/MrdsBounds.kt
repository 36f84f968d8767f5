/*
 * Holds a box size as width, height and depth, which window comparison halves to place edge
 * points; toString prints a bare tuple.
 */
package com.lorletix.rdss.model.displaypose

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString = Mode.KEEP)
data class MrdsBounds(
    val width: Float,
    val height: Float,
    val depth: Float,
) {
    override fun toString(): String {
        return "($width, $height, $depth)"
    }
}
