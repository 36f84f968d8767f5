/*
 * Pairs a shadow size with key and ambient colors, plus separate colors for the fallback
 * rendering.
 */
package com.lorletix.rlui.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
@Immutable
data class RlShadowStyle(
    val size: RlShadowSize,
    val keyColor: Color,
    val ambientColor: Color,
    val fallbackKeyColor: Color,
    val fallbackAmbientColor: Color,
) {
    companion object
}
