/*
 * Describes one display with a serializable id, name, physical flag, resolution, size, position
 * and theater mode flag, and formats both size pairs as text.
 */
package com.lorletix.remotedesktop.data.model.streamingsession

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import kotlinx.serialization.Serializable

@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP, equalsHashCode = Mode.KEEP)
@Serializable
data class SessionDisplay(
    val displayId: Long,
    val name: String = "",
    val isPhysical: Boolean,
    val resolutionWidth: Int,
    val resolutionHeight: Int,
    val width: Int = 0,
    val height: Int = 0,
    val positionX: Int = 0,
    val positionY: Int = 0,
    val theaterModeEnabled: Boolean = false
) : DataClassSuper() {
    /**
     * Size fields default to 0, so a display built without them prints 0x0, while 1920 and 1080
     * give 1920x1080.
     */
    fun toSizeString(): String = "${width}x${height}"
    /**
     * Reads the required resolution fields, which may differ from width and height.
     */
    fun toResolutionString(): String = "${resolutionWidth}x${resolutionHeight}"
}
