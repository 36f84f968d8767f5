/*
 * Forwards scroll frame performance to a QuickPerformanceLogger marker: onEnable starts the marker
 * with the tag, onReport annotates it with frame counts and time spent, and onDisable ends it, so
 * calls are expected in that order.
 */
package com.lorletix.questappperf.scrollperf

import com.facebook.debug.scrollperf.FrameData
import com.facebook.debug.scrollperf.FrameMetricsFramePerformanceLogger
import com.facebook.debug.scrollperf.FramePerformanceReporter
import com.facebook.quicklog.QuickPerformanceLogger

/** Reporter adapter for [QuickPerformanceLogger]. */
class QPLFramePerformanceReporter(
    private val qplInstance: QuickPerformanceLogger,
    private val tag: String
) : FramePerformanceReporter {
  /**
   * All three callbacks use this one id, so they start, annotate and end the same marker.
   */
  private val markerId = 707006990

  override fun onEnable() {
    qplInstance.markerStart(markerId, "tag", tag)
  }

  override fun onReport(frameData: FrameData) {
    val qplMarker = qplInstance.withMarker(markerId).apply {
      annotate("sfd", frameData.smallFrames)
      annotate("lfd", frameData.largeFrames)
      annotate("ts", frameData.timeSpent)
      annotate("tracker_version", frameData.trackerVersion)

      // If the frameData tracked stalls and drops add those to the metaData
      if (frameData is FrameMetricsFramePerformanceLogger.FrameMetricsFrameData) {
        annotate("total_stall_time", frameData.totalStallTime)
        annotate("drop_count", frameData.dropCount)
      }
    }
    // Signals that annotation for this report is finished.
    qplMarker.markerEditingCompleted()
  }

  // Ends the marker with action id 2.
  override fun onDisable() {
    qplInstance.markerEnd(markerId, 2.toShort())
  }
}
