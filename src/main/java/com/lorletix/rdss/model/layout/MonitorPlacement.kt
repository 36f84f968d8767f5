/*
 * Pairs a monitor's layout input with the pixel rectangle it is given, and adds no logic of its
 * own.
 */
package com.lorletix.rdss.model.layout

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class MonitorPlacement(
    val input: MonitorLayoutInput,
    val rectangle: Rectangle,
)
