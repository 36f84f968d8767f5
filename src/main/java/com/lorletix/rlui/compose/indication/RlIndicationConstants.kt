/*
 * Wraps a size-to-scale function and a hover debounce delay of 30, with a Default instance using
 * defaultScaleBySize.
 */
package com.lorletix.rlui.compose.indication

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.DpSize

@Immutable
class RlIndicationConstants private constructor(private val scaleBySize: (DpSize) -> Float) {

  internal val hoverInteractionDebounceDelay = 30

  companion object {
    internal val Default = RlIndicationConstants(::defaultScaleBySize)
  }
}
