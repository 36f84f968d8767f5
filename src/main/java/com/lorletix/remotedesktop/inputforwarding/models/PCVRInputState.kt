/*
 * Holds two independent flags saying whether keyboard and mouse input are enabled.
 */
package com.lorletix.remotedesktop.inputforwarding.models

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
public data class PCVRInputState(public val keyboardEnabled: Boolean, public val mouseEnabled: Boolean)
