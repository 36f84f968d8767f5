package com.facebook.debug.scrollperf

/**
 * Interface for reporting frame data from [FrameMetricsFramePerformanceLogger].
 *
 * The logger reports frame data to an implementation of this interface.
 */
interface FramePerformanceReporter {

  /**
   * Called when starting to measure frame performance.
   */
  fun onEnable()

  /**
   * Called when stopping to measure frame performance.
   */
  fun onDisable()

  /**
   * Called with the aggregated data of a report interval.
   */
  fun onReport(frameData: FrameData)
}
