/*
 * Bundles a snap duration in milliseconds with an Easing curve as one immutable slider-animation
 * value.
 */
package com.lorletix.ocui.compose.input

import androidx.compose.animation.core.Easing
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/** Internal only. Do not use. */
@DataClassGenerate
data class SliderAnimations(
    val snapDurationMs: Int,
    val snapEasing: Easing,
) {
  /**
   * Empty, but lets extension functions target SliderAnimations.Companion.
   */
  companion object
}
