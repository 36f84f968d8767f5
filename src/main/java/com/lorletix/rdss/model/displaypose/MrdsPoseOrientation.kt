package com.lorletix.rdss.model.displaypose

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

/** A rotation as a quaternion (x, y, z imaginary parts, w real part); identity is (0, 0, 0, 1). */
@DataClassGenerate(toString = Mode.KEEP)
data class MrdsPoseOrientation(
    val x: Float = 0f,
    val y: Float = 0f,
    val z: Float = 0f,
    val w: Float = 1f
) {
  override fun toString(): String {
    return "($x, $y, $z, $w)"
  }
}
