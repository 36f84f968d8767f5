/*
 * Describes whether audio is available, whether it is enabled, and its volume, as a serializable
 * value that kotlinx.serialization can encode and that compares by value.
 */
package com.lorletix.remotedesktop.data.model.audio

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import kotlinx.serialization.Serializable

@DataClassGenerate(equalsHashCode = Mode.KEEP, toString_uniqueJvmName = Mode.OMIT)
@Serializable
data class AudioInfo(
    val available: Boolean,
    val enabled: Boolean,
    val volume: Float,
) : DataClassSuper()
