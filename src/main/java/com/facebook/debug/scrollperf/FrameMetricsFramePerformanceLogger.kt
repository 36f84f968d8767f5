package com.facebook.debug.scrollperf

import android.annotation.TargetApi
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.FrameMetrics
import android.view.Window
import java.util.concurrent.TimeUnit

/**
 * This class can be used to log frame performance.
 *
 * This implementation uses [FrameMetricsTimingSource].
 * Each [Listener.onFrameMetricsAvailable] callback corresponds to one frame.
 *
 * The reported metrics are:
 *
 *  * The intervals defined by count with interval size being [smallFrameDuration],
 * [mediumFrameDuration], [largeFrameDuration], [frozenFrameDuration]
 *  * The total time spent being stalled, i.e. the summed up delay of the frames.
 *  * The number of dropped frames.
 *  * The total duration of the report interval.
 *  * The scroll distance divided by the screen density, if [reportScrollDistance] is enabled.
 *  * If [reportGpuTime] is enabled, the total gpu render time and the total gpu render time
 * of only the frames whose gpu time exceeded 16.67 ms.
 *
 * If [reportExpFrameData] is enabled, experimental frame data collected by [ExpFrameListener]
 * is reported as well. Its interval size is [smallFrameDuration]; it accumulates the total stall
 * time and the small, large and (if [accumulateFrozenFrames] is enabled) frozen frame counts.
 */
@TargetApi(Build.VERSION_CODES.O)
class FrameMetricsFramePerformanceLogger(
    val framePerformanceReporter: FramePerformanceReporter,
    private val window: Window
) {

  /**
   * Main-looper handler passed to the timing source, so frame metrics callbacks and the counter
   * updates in Listener run on the main thread.
   */
  val handler: Handler = Handler(Looper.getMainLooper())
  val frameTimingSource: FrameTimingSource
  internal val reportScrollDistance = false
  var endTimeNs: Long = 0
  var startTimeNs: Long = 0
  internal var totalStallTimeMs: Long = 0
  internal var normalizedFrameDurationCount: Double = 0.toDouble()
  internal var smallFrameDurationCount: Double = 0.toDouble()
  internal var mediumFrameDurationCount: Double = 0.toDouble()
  internal var largeFrameDurationCount: Double = 0.toDouble()
  internal var frozenFrameDurationCount: Double = 0.toDouble()
  internal var timeSpentMs: Long = 0
  internal var dropCount: Int = 0
  internal var scrollDistancePx: Double = 0.toDouble()
  /**
   * In nanoseconds: 0.1 ms.
   */
  internal val frameDropTolerance = 100000L
  internal val applyFrameDropToleranceToMfd = false
  internal val applyFrameDropToleranceToLfd = false
  /**
   * Thresholds in nanoseconds: 16.67 ms, 33.33 ms, 66.67 ms (four times the small duration) and
   * 500 ms.
   */
  internal var smallFrameDuration = 16666666L
  internal var mediumFrameDuration = 33333333L
  internal var largeFrameDuration = 66666664L
  internal var frozenFrameDuration = 500000000L

  internal var screenDensity = 1.0

  internal val reportGpuTime = false
  internal var gpuTimeNs: Long = 0
  internal var longGpuTimeNs: Long = 0

  val reportExpFrameData = false
  var expFrameTimingSource: FrameTimingSource? = null
  internal var expTotalStallTimeMs: Long = 0
  internal var expSmallFrameDurationCount: Double = 0.toDouble()
  internal var expLargeFrameDurationCount: Double = 0.toDouble()
  internal var expFrozenFrameDurationCount: Double = 0.toDouble()
  internal val accumulateFrozenFrames = false

  init {
    this.frameTimingSource = FrameMetricsTimingSource(handler, window, Listener())
  }

  /**
   * Resets the metric counters and the report interval timestamps. This does not change the
   * enablement state.
   */
  fun reset() {
    totalStallTimeMs = 0
    normalizedFrameDurationCount = 0.0
    smallFrameDurationCount = 0.0
    mediumFrameDurationCount = 0.0
    largeFrameDurationCount = 0.0
    frozenFrameDurationCount = 0.0
    timeSpentMs = 0
    dropCount = 0

    // The report interval length is endTimeNs minus startTimeNs, so both must be set again before
    // the next report.
    startTimeNs = 0
    endTimeNs = 0
    if (reportScrollDistance) {
      scrollDistancePx = 0.0
    }
    if (reportGpuTime) {
      gpuTimeNs = 0
      longGpuTimeNs = 0
    }

    if (reportExpFrameData) {
      expTotalStallTimeMs = 0
      expSmallFrameDurationCount = 0.0
      expLargeFrameDurationCount = 0.0
      expFrozenFrameDurationCount = 0.0
    }
  }

  /**
   * Callback for [Window.OnFrameMetricsAvailableListener] which updates metrics.
   */
  internal inner class Listener : Window.OnFrameMetricsAvailableListener {

    /**
     * VSYNC_TIMESTAMP, INTENDED_VSYNC_TIMESTAMP and GPU_DURATION are API 26 metrics, hence the
     * class target of O. The duration below measures lateness, not render time: an on-time frame
     * gives 0.
     */
    override fun onFrameMetricsAvailable(
        window: Window, frameMetrics: FrameMetrics, droppedFrameCount: Int) {
      // Delay between the intended vsync and the actual vsync of this frame.
      val frameDurationNs = frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP) -
          frameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)
      // Zero or negative delays add nothing. Example: a 50 ms delay adds 50 to totalStallTimeMs
      // and 3.0 to normalizedFrameDurationCount. Each frame adds at most 1000.
      if (frameDurationNs > 0) {
        // toMillis truncates, so a 16.9 ms delay adds 16.
        totalStallTimeMs += TimeUnit.NANOSECONDS.toMillis(frameDurationNs)
        normalizedFrameDurationCount +=
            Math.min(frameDurationNs / smallFrameDuration.toDouble(), 1000.0)
      }
      // Counts are weighted by length, not whole frames. With the tolerance, any delay of at least
      // 16.57 ms counts, and a 50 ms delay adds 3.0.
      if (frameDurationNs >= smallFrameDuration - frameDropTolerance) {
        smallFrameDurationCount += Math.min(frameDurationNs / smallFrameDuration.toDouble(),
            1000.0)
      }

      // Tolerance levels could be different for different FDs. For LFD, use a higher multiple.
      val mfdTolerance = if (applyFrameDropToleranceToMfd) 2 * frameDropTolerance else 0L
      // Both flags are false, so the medium and large thresholds get no tolerance. With the flags
      // set, the thresholds would drop to 33.13 ms and 66.27 ms.
      val lfdTolerance = if (applyFrameDropToleranceToLfd) 4 * frameDropTolerance else 0L

      if (frameDurationNs >= mediumFrameDuration - mfdTolerance) {
        mediumFrameDurationCount += Math.min(frameDurationNs / mediumFrameDuration.toDouble(),
            1000.0)
      }
      if (frameDurationNs >= largeFrameDuration - lfdTolerance) {
        largeFrameDurationCount += Math.min(frameDurationNs / largeFrameDuration.toDouble(),
            1000.0)
      }

      // Frozen frames (500 ms and longer) are accumulated only when accumulateFrozenFrames is set.
      if ((frameDurationNs >= frozenFrameDuration) && accumulateFrozenFrames) {
        frozenFrameDurationCount += Math.min(frameDurationNs / frozenFrameDuration.toDouble(),
            1000.0)
      }

      if (reportGpuTime) {
        val gpuTime = frameMetrics.getMetric(FrameMetrics.GPU_DURATION)
        if (gpuTime > 0) {
          gpuTimeNs += gpuTime
          // A long frame adds its whole GPU time, not just the excess over 16.67 ms, so
          // longGpuTimeNs never exceeds gpuTimeNs.
          if (gpuTime > 16666666L) {
            longGpuTimeNs += gpuTime
          }
        }
      }

      // droppedFrameCount is the number of metrics reports the platform skipped since the last
      // callback. Those frames are absent from the counts above.
      dropCount += droppedFrameCount
    }
  }

  /**
   * Unlike Listener, which measures vsync delay, this receives whole frame durations, and the
   * stall is the part beyond smallFrameDuration. Example: a 50 ms frame gives a 33.33 ms stall,
   * adding 33 ms and 2.0 small frames. A large frame needs a frame of at least 83.33 ms.
   */
  internal inner class ExpFrameListener : FrameListener {
    override fun onFrameRendered(frameDurationNs: Long) {
      val stallNs = frameDurationNs - smallFrameDuration
      if (stallNs > 0) {
        expTotalStallTimeMs += TimeUnit.NANOSECONDS.toMillis(stallNs)
        expSmallFrameDurationCount +=
            Math.min(stallNs / smallFrameDuration.toDouble(), 1000.0)
      }
      if (stallNs >= largeFrameDuration) {
        expLargeFrameDurationCount +=
            Math.min(stallNs / largeFrameDuration.toDouble(), 1000.0)
      }
      if ((stallNs >= frozenFrameDuration) && accumulateFrozenFrames) {
        expFrozenFrameDurationCount +=
            Math.min(stallNs / frozenFrameDuration.toDouble(), 1000.0)
      }
    }
  }

  /**
   * A Frame Data class that implements [FrameData]
   */
  class FrameMetricsFrameData : FrameData {

    private val normalizedFrames: Double
    private val isScrollDistanceEnabled: Boolean
    private val scrollDistance: Double
    private val isGpuTimeEnabled: Boolean
    private val gpuTime: Long
    private val longGpuTime: Long

    private val frozenFrames: Double

    private val isExpFrameDataEnabled: Boolean
    private val expTotalStallTime: Long
    private val expSmallFrames: Double
    private val expLargeFrames: Double
    private val expFrozenFrames: Double

    @JvmField val totalStallTime: Long
    @JvmField val dropCount: Int

    constructor(normalizedFrames: Double, smallFrames: Double, mediumFrames: Double,
        largeFrames: Double, frozenFrames: Double, timeSpent: Long,
        totalStallTime: Long, dropCount: Int, isScrollDistanceEnabled: Boolean,
        scrollDistance: Double, isGpuTimeEnabled: Boolean, gpuTime: Long,
        longGpuTime: Long, trackerVersion: String) : super(
        smallFrames, mediumFrames, largeFrames, timeSpent, trackerVersion) {
      this.totalStallTime = totalStallTime
      this.dropCount = dropCount
      this.isScrollDistanceEnabled = isScrollDistanceEnabled
      this.scrollDistance = scrollDistance
      this.normalizedFrames = normalizedFrames
      this.isGpuTimeEnabled = isGpuTimeEnabled
      this.gpuTime = gpuTime
      this.longGpuTime = longGpuTime

      this.frozenFrames = frozenFrames

      // The short constructor marks experimental data as absent, so isExpFrameDataEnabled
      // separates absent data from measured zeros.
      isExpFrameDataEnabled = false
      expTotalStallTime = 0
      expSmallFrames = 0.0
      expLargeFrames = 0.0
      expFrozenFrames = 0.0
    }

    constructor(normalizedFrames: Double, smallFrames: Double, mediumFrames: Double,
        largeFrames: Double, frozenFrames: Double, timeSpent: Long,
        totalStallTime: Long, dropCount: Int, isScrollDistanceEnabled: Boolean,
        scrollDistance: Double, isGpuTimeEnabled: Boolean, gpuTime: Long,
        longGpuTime: Long, trackerVersion: String, expTotalStallTimeMs: Long,
        expSmallFrameDurationCount: Double, expLargeFrameDurationCount: Double,
        expFrozenFrameDurationCount: Double) : super(
        smallFrames, mediumFrames, largeFrames, timeSpent, trackerVersion) {
      this.totalStallTime = totalStallTime
      this.dropCount = dropCount
      this.isScrollDistanceEnabled = isScrollDistanceEnabled
      this.scrollDistance = scrollDistance
      this.normalizedFrames = normalizedFrames
      this.isGpuTimeEnabled = isGpuTimeEnabled
      this.gpuTime = gpuTime
      this.longGpuTime = longGpuTime

      this.frozenFrames = frozenFrames

      isExpFrameDataEnabled = true
      this.expTotalStallTime = expTotalStallTimeMs
      this.expSmallFrames = expSmallFrameDurationCount
      this.expLargeFrames = expLargeFrameDurationCount
      this.expFrozenFrames = expFrozenFrameDurationCount
    }
  }

  companion object {

    /**
     * Both caps are 30000 ms. DisableReportTask also applies STALL_TIME_CAP to GPU times.
     */
    internal val STALL_TIME_CAP = TimeUnit.SECONDS.toMillis(30)
    internal val TIME_SPENT_CAP = TimeUnit.SECONDS.toMillis(30)
  }
}
