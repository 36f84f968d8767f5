package com.lorletix.rdss.model.remoteinput

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/**
 * Remote input state snapshot: keyboard and mouse enablement plus the PC remote input option string.
 */
@DataClassGenerate
data class PCVRInputState(
    val keyboardEnabled: Boolean,
    val mouseEnabled: Boolean,
    val remoteInputOption: String,
)
