/*
 * Pairs a display id with its resolution level. Whether the display counts as active is decided
 * only by isValidDisplayId on the id.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel

@DataClassGenerate(
    equalsHashCode = Mode.OMIT,
    toString_uniqueJvmName = Mode.OMIT,
)
public data class Display(
    val displayId: Long,
    val resolutionLevel: ResolutionLevel,
) : DataClassSuper() {
    public fun isActiveDisplay(): Boolean = isValidDisplayId(displayId)

    public companion object {
        // Builds a placeholder with id -1 and the default resolution level. isActiveDisplay judges
        // that id like any other.
        public fun createInactiveDisplay(): Display =
            Display(-1, ResolutionLevel.defaultResolutionLevel)
    }
}
