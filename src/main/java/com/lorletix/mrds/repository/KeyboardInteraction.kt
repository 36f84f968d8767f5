/*
 * Pairs a keyboard action with the time it happened, in nanoseconds, as a data class record.
 */
package com.lorletix.mrds.repository

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class KeyboardInteraction(val action: KeyboardAction, val timestampNano: Long)
