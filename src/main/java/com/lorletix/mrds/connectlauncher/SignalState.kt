/*
 * Gathers the keyboard, computer-detection, availability, suppression, cooldown and passthrough
 * inputs into one immutable value. Because it is a data class, two snapshots compare equal only
 * when every field matches.
 */
package com.lorletix.mrds.connectlauncher

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.mrds.repository.AvailabilityData

@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
internal data class SignalState(
    val keyboardDetected: Boolean,
    val keyboardDetectedSticky: Boolean,
    val unpairedComputerDetected: Boolean,
    val availabilityData: AvailabilityData,
    val isSuppressed: Boolean,
    val isCooldown: Boolean,
    val passthroughEnabled: Boolean,
    val enableConnectButtonWithoutDetectingComputer: Boolean,
) : DataClassSuper()
