/*
 * Immutable value holding whether one or several paired computers are available, their server
 * type, and an optional display name that defaults to null.
 */
package com.lorletix.mrds.repository

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class AvailabilityData(
    val isOneComputerPairedAndAvailable: Boolean,
    val isMultipleComputersPairedAndAvailable: Boolean,
    val serverType: PairedComputerServerType,
    val displayName: String? = null)
