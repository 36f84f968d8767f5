/*
 * Holds one marker's start, sampled, end, dropped and logToFalco counts as an immutable value. The
 * data class generator keeps equals and hashCode for it.
 */
package com.facebook.quicklog.healthcounters.data

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(
  equalsHashCode = Mode.KEEP,
  toString_uniqueJvmName = Mode.OMIT,
)
data class MarkerHealthCounter(
  val markerId: Int,
  val startCount: Int,
  val sampledCount: Int,
  val endCount: Int,
  val droppedCount: Int,
  val logToFalcoCount: Int
) {
  /**
   * The empty companion lets other code attach extension members to this type.
   */
  companion object
}
