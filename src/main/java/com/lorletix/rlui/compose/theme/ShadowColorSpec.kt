package com.lorletix.rlui.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@Immutable
@DataClassGenerate
data class ShadowColorSpec
/**
 * Only this module builds specs. The two held colors are private, so outside code reads just the
 * elevated and fallback pairs.
 */
internal constructor(
    val elevatedShadowKey: Color,
    val elevatedShadowAmbient: Color,
    private val heldShadowKey: Color,
    private val heldShadowAmbient: Color,
    val fallbackKey: Color,
    val fallbackAmbient: Color
) {

  companion object {

    /**
     * The fallback pair, at 0.30 and 0.15 alpha, is far stronger than the elevated pair at 0.02
     * and 0.06.
     */
    internal val default =
        ShadowColorSpec(
            elevatedShadowKey = Color.Black.copy(alpha = 0.02f),
            elevatedShadowAmbient = Color(0xFF0A005A).copy(alpha = 0.06f),
            heldShadowKey = Color(0xFF0F191E).copy(alpha = 0.04f),
            heldShadowAmbient = Color(0xFF0A005A).copy(alpha = 0.06f),
            fallbackKey = Color.Black.copy(alpha = 0.30f),
            fallbackAmbient = Color.Black.copy(alpha = 0.15f))
  }
}
