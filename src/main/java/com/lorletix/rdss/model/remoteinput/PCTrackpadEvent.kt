/*
 * Immutable sample of one trackpad pointer: its id, action, tool type, coordinates, pressure,
 * major-axis size and timestamp. The text form is written by hand. Equality and hashing are passed
 * to the superclass instead of being generated from the fields.
 */
package com.lorletix.rdss.model.remoteinput

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

@DataClassGenerate(
    toString_uniqueJvmName = Mode.OMIT,
    equalsHashCode = Mode.OMIT,
)
data class PCTrackpadEvent(
    val pointerId: Int,
    val action: PCTrackpadAction,
    val toolType: PCTrackpadToolType,
    val x: Float,
    val y: Float,
    val pressure: Float,
    val majorAxisSize: Float,
    val timestamp: Long,
) : DataClassSuper() {

  /**
   * Prints enum names instead of their integer codes, and appends the word touchpad after the
   * closing parenthesis.
   */
  override fun toString(): String {
    return "PCTrackpadEvent(pointerId=$pointerId, action=${action.name}, toolType=${toolType.name}, x=$x, y=$y, pressure=$pressure, majorAxisSize=$majorAxisSize, timestamp=$timestamp) touchpad"
  }

  /**
   * Because equals is declared here, Kotlin does not generate the data class's field-by-field
   * version, so events compare however the superclass decides.
   */
  override fun equals(that: Any?): Boolean = super.equals(that)

  override fun hashCode(): Int = super.hashCode()
}
