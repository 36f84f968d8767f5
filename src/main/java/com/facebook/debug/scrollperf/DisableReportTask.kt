/*
 * Turns a FrameMetricsFramePerformanceLogger's accumulated counters into one FrameMetricsFrameData
 * report when run. It clamps each value first, then calls the reporter's onReport and then
 * onDisable, and only then resets the logger. Reset has to come last, because every value read
 * here lives in the logger's mutable fields. The task also writes the computed timeSpentMs back
 * into the logger before reset clears it.
 */
package com.facebook.debug.scrollperf

import com.facebook.debug.scrollperf.FrameMetricsFramePerformanceLogger.FrameMetricsFrameData
import java.util.concurrent.TimeUnit

/**
 * Builds the final report of a [FrameMetricsFramePerformanceLogger], hands it to its reporter,
 * notifies the reporter that logging is disabled and resets the logger.
 */
internal class DisableReportTask(private val logger: FrameMetricsFramePerformanceLogger) : Runnable {
  override fun run() {
    // Caps the stall time at STALL_TIME_CAP, which is 30000 ms, and floors it at zero; for
    // example, 45000 ms is reported as 30000 ms.
    var silentStuttersMs = Math.min(
        logger.totalStallTimeMs.toDouble(),
        FrameMetricsFramePerformanceLogger.STALL_TIME_CAP.toDouble()
    ).toLong()
    if (silentStuttersMs < 0) {
      silentStuttersMs = 0
    }
    // Each frame count is capped at 10000.0; the per-frame additions the listener makes are
    // already capped at 1000.0 each.
    var normalizedFrameDurationCount =
        Math.min(logger.normalizedFrameDurationCount, 10000.0)
    var smallFrames =
        Math.min(logger.smallFrameDurationCount, 10000.0)
    var mediumFrames =
        Math.min(logger.mediumFrameDurationCount, 10000.0)
    var largeFrames =
        Math.min(logger.largeFrameDurationCount, 10000.0)
    var frozenFrames =
        Math.min(logger.frozenFrameDurationCount, 10000.0)
    // If neither timestamp was ever set, both are 0 and this gives 0 ms.
    logger.timeSpentMs = TimeUnit.NANOSECONDS.toMillis(logger.endTimeNs - logger.startTimeNs)
    var timeSpentMs = Math.min(
        logger.timeSpentMs.toDouble(),
        FrameMetricsFramePerformanceLogger.TIME_SPENT_CAP.toDouble()
    ).toLong()
    if (timeSpentMs < 0) {
      timeSpentMs = 0
    }

    var scrollDistance = 0.0

    // Checking the density for 0.0 keeps the division from producing Infinity or NaN; 900 px at
    // density 3.0 gives 300.0.
    if (logger.reportScrollDistance && logger.screenDensity != 0.0) {
      scrollDistance = logger.scrollDistancePx / logger.screenDensity
    }

    var isGpuTimeEnabled = false
    var gpuTimeMs = 0L
    var longGpuTimeMs = 0L
    // The GPU fields stay false/0 unless GPU reporting is on and some GPU time was recorded;
    // nanoseconds are truncated to whole milliseconds and then capped like the stall time.
    if (logger.reportGpuTime && logger.gpuTimeNs > 0) {
      isGpuTimeEnabled = true
      gpuTimeMs = TimeUnit.NANOSECONDS.toMillis(logger.gpuTimeNs)
      longGpuTimeMs = TimeUnit.NANOSECONDS.toMillis(logger.longGpuTimeNs)
      if (gpuTimeMs > FrameMetricsFramePerformanceLogger.STALL_TIME_CAP) {
        gpuTimeMs = FrameMetricsFramePerformanceLogger.STALL_TIME_CAP
      }
      if (longGpuTimeMs > FrameMetricsFramePerformanceLogger.STALL_TIME_CAP) {
        longGpuTimeMs = FrameMetricsFramePerformanceLogger.STALL_TIME_CAP
      }
    }

    // The longer constructor marks the experimental data as enabled, while the shorter one in the
    // else branch sets it to disabled and zeroes those fields.
    if (logger.reportExpFrameData) {
      var expSilentStuttersMs = Math.min(
          logger.expTotalStallTimeMs.toDouble(),
          FrameMetricsFramePerformanceLogger.STALL_TIME_CAP.toDouble()
      ).toLong()
      if (expSilentStuttersMs < 0) {
        expSilentStuttersMs = 0
      }
      val expSmallFrames =
          Math.min(logger.expSmallFrameDurationCount, 10000.0)
      val expLargeFrames =
          Math.min(logger.expLargeFrameDurationCount, 10000.0)
      val expFrozenFrames =
          Math.min(logger.expFrozenFrameDurationCount, 10000.0)

      logger.framePerformanceReporter.onReport(FrameMetricsFrameData(
          normalizedFrameDurationCount,
          smallFrames,
          mediumFrames,
          largeFrames,
          frozenFrames,
          timeSpentMs,
          silentStuttersMs,
          logger.dropCount,
          logger.reportScrollDistance,
          scrollDistance,
          isGpuTimeEnabled,
          gpuTimeMs,
          longGpuTimeMs,
          "frame_metrics",
          expSilentStuttersMs,
          expSmallFrames,
          expLargeFrames,
          expFrozenFrames
      ))
    } else {
      logger.framePerformanceReporter.onReport(FrameMetricsFrameData(
          normalizedFrameDurationCount,
          smallFrames,
          mediumFrames,
          largeFrames,
          frozenFrames,
          timeSpentMs,
          silentStuttersMs,
          logger.dropCount,
          logger.reportScrollDistance,
          scrollDistance,
          isGpuTimeEnabled,
          gpuTimeMs,
          longGpuTimeMs,
          "frame_metrics"
      ))
    }
    logger.framePerformanceReporter.onDisable()
    // Reset clears the counters and the start and end timestamps but leaves the enablement flags
    // as they are.
    logger.reset()
  }
}
