package com.lorletix.rdss.model.layout

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

/**
 * A pair of pixel counts: a position (x to the right, y down) or a resolution (width, height).
 * Positions may be negative, so values are signed; unsigned sizes convert on construction.
 */
@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class Pixels(val x: Int, val y: Int) {
  companion object {
    operator fun invoke(x: UInt, y: UInt): Pixels = Pixels(x.toInt(), y.toInt())
  }
}
