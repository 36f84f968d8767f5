/*
 * Bundles the per-marker counters with a Long loss count into one immutable report.
 */
package com.facebook.quicklog.healthcounters.data

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(
  equalsHashCode = Mode.KEEP,
  toString_uniqueJvmName = Mode.OMIT,
)
data class MarkerHealthCounterReport(
  val counters: List<MarkerHealthCounter>,
  val lossCount: Long
)
