/*
 * Holds small, medium and large frame values, time spent and a tracker version; toString prints
 * only small, large and timeSpent.
 */
package com.facebook.debug.scrollperf

open class FrameData @JvmOverloads constructor(
  val smallFrames: Double,
  private val mediumFrames: Double,
  val largeFrames: Double,
  val timeSpent: Long,
  val trackerVersion: String
) {
  override fun toString(): String {
    return "FrameRateData{small=" + smallFrames + ", large=" + largeFrames + ", timeSpent=" + timeSpent + "}"
  }

  companion object
}
