/*
 * Describes a shadow as a key layer and an ambient layer, each with offset, size and blur, plus a
 * fallback elevation that transitions compare.
 */
package com.lorletix.rlui.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
@Immutable
data class RlShadowSize(val keyShadow: SingleShadow, val ambientShadow: SingleShadow, val fallbackElevation: Dp) {
    @DataClassGenerate
    @Immutable
    data class SingleShadow(val offset: DpOffset, val size: Dp, val blur: Dp)

    /**
     * The empty companion object gives a receiver for extension members.
     */
    companion object
}
