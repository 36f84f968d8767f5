/*
 * Reports network quality for one streaming session. Each `process` call logs the statistics to
 * Statsd, and also to logcat when a system property is set. The first `NUMBER_OF_EVENTS_TO_SKIP`
 * calls stop there. After that, the overall quality drives a two-state latch: the switch into
 * "poor" reports a bad network, and the switch back to "limited" or "healthy" reports recovery.
 * The optional callback gets the same reports. The three mutable fields are shared across calls on
 * one instance.
 */
package com.lorletix.rdss.msft

import android.content.Context
import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.androidsystemproperties.AndroidSystemProperties

private const val TAG = "StatisticsHandler"

class StatisticsHandler(
    private val context: Context,
    private val sessionId: String,
    private val  badNetworkQualityCallback: ((info: BadNetworkInfo) -> Unit)? = null,
) {
  // Number of statistics events ignored before the network quality is evaluated.
  private var numberOfSkippedEvents: Int = 0
  /**
   * Latch set on the first poor reading and cleared on recovery, so a run of poor readings is
   * reported only once.
   */
  private var detectedBadNetwork: Boolean = false
  /**
   * Pre-incremented on each detection, and reused unchanged by the matching recovery. The first
   * drop and its recovery both carry 1, and the next drop carries 2.
   */
  private var numberOfBadNetworksDetected: Int = 0

  /**
   * Read once at construction, so changing the property later affects only handlers created
   * afterwards.
   */
  private val statisticToLogcatEnabled =
      AndroidSystemProperties.getSystemPropertyBoolean("persist.oculus.mrlink.statistics.enabled")

  fun process(statistics: IRemoteDesktopService.ISession.Statistics) {
    StreamingEvent(context, StreamingEvent.Event.statistic_changed)
        .log(sessionId = sessionId, statistics = statistics)

    if (statisticToLogcatEnabled) {
      BLog.d(TAG, "onStatisticsChanged, qualityOverall [${statistics.qualityOverall.toReadableString()}], qualityBandwidth [${statistics.qualityBandwidth.toReadableString()}], qualityLatency [${statistics.qualityLatency.toReadableString()}], qualityDropRate [${statistics.qualityDropRate.toReadableString()}]")
      val statsComputer = statistics.computer
      BLog.d(TAG, "bandwidthUsageMbps [${statsComputer.bandwidthUsageMbps}], bandwidthLimitNetworkEstimateMbps [${statsComputer.bandwidthLimitNetworkEstimateMbps}], bandwidthLimitAppConfigMbps [${statsComputer.bandwidthLimitAppConfigMbps}], packetRoundTripTimeMs [${statsComputer.packetRoundTripTimeMs}], packetDropRate [${statsComputer.packetDropRate}]")
    }

    // Skipped events are still logged to Statsd above; only quality evaluation is deferred. With a
    // value of 10, the 11th call is the first one evaluated.
    if (numberOfSkippedEvents < NUMBER_OF_EVENTS_TO_SKIP) {
      numberOfSkippedEvents++
      return
    }

    // 1: poor, 2: limited, 3: healthy
    when (statistics.qualityOverall.toInt()) {
      // A value of 0 ("Unknown") or anything outside 1..3 matches no branch and leaves the latch
      // unchanged.
      1 -> {
        if (!detectedBadNetwork) {
          detectedBadNetwork = true
          BLog.i(TAG, "onStatisticsChanged, reporting bad network quality")
          StreamingEvent(context, StreamingEvent.Event.bad_network_quality_detected)
              .log(sessionId = sessionId, statistics = statistics)
          // The latch and counter update even when no callback was supplied.
          badNetworkQualityCallback?.invoke(
              BadNetworkInfo(
                  P2P_NETWORK_TYPE,
                  /* recovered= */ false,
                  ++numberOfBadNetworksDetected))
        }
      }
      // A "limited" reading counts as recovered, the same as "healthy".
      2, 3 -> {
        if (detectedBadNetwork) {
          detectedBadNetwork = false
          BLog.i(TAG, "onStatisticsChanged, reporting network quality recovered")
          StreamingEvent(context, StreamingEvent.Event.bad_network_quality_recovered)
              .log(sessionId = sessionId, statistics = statistics)
          badNetworkQualityCallback?.invoke(
              BadNetworkInfo(
                  P2P_NETWORK_TYPE,
                  /* recovered= */ true,
                  numberOfBadNetworksDetected))
        }
      }
    }
  }
}
