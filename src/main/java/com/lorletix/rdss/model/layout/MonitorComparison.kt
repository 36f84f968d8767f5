/*
 * Holds how one monitor sits relative to another: the distance along each axis, flags for relative
 * and full placement, and pixel offsets between their top and left edges.
 */
package com.lorletix.rdss.model.layout

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/**
 * findNewPosition moves a monitor along the axis with the larger distance, and uses the pixel
 * offsets only when no fully-placed flag applies.
 */
@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class MonitorComparison(
    val verticalDistance: Float,
    val horizontalDistance: Float,
    val isAbove: Boolean,
    val isRightOf: Boolean,
    val isFullyAbove: Boolean,
    val isFullyBelow: Boolean,
    val isFullyRightOf: Boolean,
    val isFullyLeftOf: Boolean,
    val isYAtOrigin: Boolean,
    val toTopFromOtherTopInPixels: Int,
    val toLeftFromOtherLeftInPixels: Int,
)
