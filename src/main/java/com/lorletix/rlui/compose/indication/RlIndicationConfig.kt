/*
 * Holds indication specs for the default and primary cases plus a haptics-only spec.
 */
package com.lorletix.rlui.compose.indication

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
data class RlIndicationConfig(
    val default: RlIndicationSpec,
    val primary: RlIndicationSpec,
    private val hapticsOnly: RlIndicationSpec,
)
