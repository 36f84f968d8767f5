/*
 * Models a stream resolution as a width and height pair. It converts to and from android.util.Size
 * and prints and parses a "<width>x<height>" text form. For well-formed strings, toString and
 * fromString reverse each other; for example, 1920x1080 round-trips. isValidResolution compares
 * each side against a 200 minimum. INVALID supplies a -1 by -1 value that fails that check.
 */
package com.lorletix.rdss.model.streamresolution

import android.util.Size

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/**
 * Copies width and height without validation, so a Size below the minimums still converts.
 */
fun Size.toMrdsStreamResolution(): MrdsStreamResolution = MrdsStreamResolution(
    width = this.width,
    height = this.height
)

fun MrdsStreamResolution.toSize(): Size = Size(
    width, height
)

val MINIMUM_SUPPORTED_RESOLUTION_HEIGHT: Int = 200
val MINIMUM_SUPPORTED_RESOLUTION_WIDTH: Int = 200

@DataClassGenerate(
    equalsHashCode = Mode.KEEP,
    toString_uniqueJvmName = Mode.OMIT
)
data class MrdsStreamResolution(
    val width: Int,
    val height: Int
) : DataClassSuper() {
    override fun toString(): String {
        return "${this.width}x${this.height}"
    }

    /**
     * Both sides must reach their minimum inclusively: 200x200 passes, 199x1080 fails, and INVALID
     * always fails.
     */
    fun isValidResolution(): Boolean {
        return width >= MINIMUM_SUPPORTED_RESOLUTION_WIDTH &&
            height >= MINIMUM_SUPPORTED_RESOLUTION_HEIGHT
    }

    companion object {
        val INVALID: MrdsStreamResolution = MrdsStreamResolution(-1, -1)

        // Parses a "<width>x<height>" string; returns null if it is malformed.
        fun fromString(resolutionString: String): MrdsStreamResolution? {
            // Splitting on "x" turns "1920x1080x1" into three parts, which are rejected. "x1080"
            // yields an empty first part, which toIntOrNull turns into null.
            val resolution = resolutionString.split("x")
            if (resolution.size != 2) {
                return null
            }
            // Negative numbers still parse, so "-1x-1" yields a value equal to INVALID; range is
            // only enforced by isValidResolution.
            val width = resolution[0].toIntOrNull() ?: return null
            val height = resolution[1].toIntOrNull() ?: return null
            return MrdsStreamResolution(width, height)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MrdsStreamResolution) return false
        val that = other as MrdsStreamResolution
        if (!this.width.equals(that.width)) return false
        if (!this.height.equals(that.height)) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = 0
        // With two fields the fold is 31*width + height; for example, 1920x1080 hashes to 31*1920
        // + 1080 = 60600.
        result = 31 * result + this.width
        result = 31 * result + this.height
        return result
    }
}
