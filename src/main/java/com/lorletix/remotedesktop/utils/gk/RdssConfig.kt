/*
 * Immutable settings value grouping one millisecond timeout, several feature on/off flags and two
 * minimum-version strings, kept as raw text for whatever code reads and compares them.
 */
package com.lorletix.remotedesktop.utils.gk

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/**
 * Both generated members are set to KEEP, so equality and string form stay field-based as in a
 * plain data class.
 */
@DataClassGenerate(
    equalsHashCode = Mode.KEEP,
    toString_uniqueJvmName = Mode.KEEP,
)
data class RdssConfig(
    val discoveryInactivityTimeoutMs: Long,
    val remoteInputPCToVREnabled: Boolean,
    val minXR2DSVersionForRemoteInputPCToVR: String,
    val remoteInputPCToVRDirectEnabled: Boolean,
    val autoInputFocusDetectionEnabled: Boolean,
    val autoInputFocusDetectionMinMqrdVersion: String,
    val shakeCursorMagnifyEnabled: Boolean
) : DataClassSuper()
