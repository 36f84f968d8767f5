/*
 * Holds one text label and value pair for the debug overlay.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
data class DebugInfo(
    val label: String,
    val value: String,
)
