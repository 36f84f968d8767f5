/*
 * Carries one comparison result as immutable values: vertical and horizontal distances, two
 * direction flags, four stricter "fully" flags, and a flag for y at the origin.
 */
package com.lorletix.rdss.model.displaypose

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

/**
 * Asks the plugin to keep the generated toString.
 */
@DataClassGenerate(toString = Mode.KEEP)
data class MrdsDisplayWindowComparison(
  val verticalDistance: Float,
  val horizontalDistance: Float,
  val isAbove: Boolean,
  val isRightOf: Boolean,
  val isFullyAbove: Boolean,
  val isFullyBelow: Boolean,
  val isFullyRightOf: Boolean,
  val isFullyLeftOf: Boolean,
  val isYAtOrigin: Boolean
)
