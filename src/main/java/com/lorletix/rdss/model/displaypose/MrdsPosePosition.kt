/*
 * Holds a Float position on three axes; `MrdsPosePosition()` gives the origin.
 */
package com.lorletix.rdss.model.displaypose

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString = Mode.KEEP)
data class MrdsPosePosition(val x: Float = 0f, val y: Float = 0f, val z: Float = 0f) {
  /**
   * Prints only the coordinates, e.g. (1.0, 2.0, 0.0), without the field names.
   */
  override fun toString(): String {
    return "($x, $y, $z)"
  }
}
