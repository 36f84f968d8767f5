/*
 * Immutable snapshot of a layer's scale, offset, stereo mode, size and visibility, defaulting to
 * unit scale, zero size and hidden.
 */
package com.lorletix.remotedesktop.externalsdk.layer

data class LayerProperties(
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val offsetX: Int = 0,
    val offsetY: Int = 0,
    val stereo: StereoMode = StereoMode.NONE,
    val width: Int = 0,
    val height: Int = 0,
    val visible: Boolean = false,
    val xrFlags: Long = 0,
    val stereoAvailable: Boolean = false
)
