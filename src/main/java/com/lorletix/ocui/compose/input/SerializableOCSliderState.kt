/*
 * Holds a slider's current value, its inclusive range as two separate Floats, and its step count,
 * all as Serializable fields.
 */
package com.lorletix.ocui.compose.input

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

import java.io.Serializable

@DataClassGenerate
internal data class SerializableOCSliderState(
    val value: Float,
    val valueRangeStart: Float,
    val valueRangeEndInclusive: Float,
    val steps: Int,
) : Serializable
