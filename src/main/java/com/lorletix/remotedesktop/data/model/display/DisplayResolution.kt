/*
 * Pairs a display ID with a stream resolution and checks each against its invalid sentinel.
 * Equality and hashing are written out by hand over the same two fields.
 */
package com.lorletix.remotedesktop.data.model.display

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution

@DataClassGenerate(
    equalsHashCode = Mode.KEEP,
    toString_uniqueJvmName = Mode.OMIT
)
data class DisplayResolution(
    val displayId: Long,
    val resolution: MrdsStreamResolution,
) : DataClassSuper() {
    /**
     * Both parts must hold: an ID of -1 fails even with a real resolution, and ID 0 fails if the
     * resolution is MrdsStreamResolution.INVALID.
     */
    fun isValid() = isValidDisplayId(displayId) && resolution != MrdsStreamResolution.INVALID

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Requires the exact same class, so a subclass instance is never equal.
        if (javaClass != other?.javaClass) return false

        other as DisplayResolution

        if (displayId != other.displayId) return false
        if (resolution != other.resolution) return false

        return true
    }

    override fun hashCode(): Int {
        var result = displayId.hashCode()
        // Combines the two field hashes with the 31 multiplier and must cover the same fields as
        // equals.
        result = 31 * result + resolution.hashCode()
        return result
    }
}
