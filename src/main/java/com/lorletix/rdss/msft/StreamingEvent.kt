/*
 * Builds and sends one Statsd structured event for each `log` call. An instance is named either by
 * a raw string or by an `Event` constant's name. `log` fills a builder from its optional arguments
 * and sets only the non-null ones. It then adds the session ids, the build flavor from
 * `StreamingEventInit` and the Windows app version. When statistics are given, `setFromStatistics`
 * copies their QoS values into the builder. The logger pulls the finished builder through a
 * provider object.
 */
package com.lorletix.rdss.msft

import android.content.Context
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktopmsftstreaming.OculusRemoteDesktopMsftStreamingBuilder
import com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktopmsftstreaming.OculusRemoteDesktopMsftStreamingLogger
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager
import com.lorletix.remotedesktop.msft.version.PackageVersion

/** Logs microsoft streaming event to Statsd. */
class StreamingEvent(
    private val context: Context,
    private val name: String,
) {
  /**
   * The constant names become the logged event name verbatim through the secondary constructor, so
   * renaming a constant changes the recorded event name.
   */
  enum class Event {
    binding_to_windows_app,
    create_computer_connection,
    statistic_changed,
    bad_network_quality_detected,
    bad_network_quality_recovered,
    disconnected,
    destroy_computer_connection,
    availability_status_monitoring,
    unpair_computer,
    remove_monitor,
    create_and_show_virtual_monitor,
    create_and_show_all_virtual_monitors,
    mute_audio_speaker,
    change_audio_volume,
    update_monitor_layout,
    update_resolution,
    monitors_layout_error,
  }

  companion object {
    const val SUCCESS_STATUS = "success"
    const val FAILURE_STATUS = "failure"
  }

  constructor(
      context: Context,
      event: Event,
  ) : this(context, event.name)

  /**
   * These getters run on every access, so each `log` call reads the current ids rather than the
   * ids from when the instance was created.
   */
  private val appSessionId: String
    get() = AppSessionManager.getOrGenerateSessionId()

  private val crossAppSessionId: String
    get() = AppSessionManager.getOrGenerateCrossAppSessionId()

  private val binderInstanceId: String?
    get() = AppSessionManager.getBinderInstanceId()

  /**
   * The parameter names differ from the builder fields: `message` sets the event subcategory,
   * `errorMessage` sets the message and `errorCode` sets the status. A null argument leaves its
   * field unset.
   */
  fun log(
      message: String? = null,
      errorMessage: String? = null,
      errorCode: String? = null,
      serverName: String? = null,
      sessionId: String? = null,
      statistics: IRemoteDesktopService.ISession.Statistics? = null,
  ) {
    val eventBuilder =
        OculusRemoteDesktopMsftStreamingBuilder(appSessionId, name).apply {
          message?.let { setEventSubcategory(it) }
          errorMessage?.let { setMessage(it) }
          errorCode?.let { setStatus(it) }
          serverName?.let { setServerName(it) }
          sessionId?.let { setStreamingSessionId(it) }
          // The build flavor is read from global mutable state at log time; while it is null, the
          // field is omitted.
          StreamingEventInit.appBuildFlavor?.let { setAppBuildFlavor(it) }
          binderInstanceId?.let { setBinderSessionId(it) }
          setCrossAppSessionId(crossAppSessionId)
          setWindowsAppVersion(PackageVersion.get(context))
          statistics?.let { setFromStatistics(it) }
        }

    // The provider returns the builder populated above, so every field is fixed before the logger
    // is called.
    OculusRemoteDesktopMsftStreamingLogger()
        .log(
            object : OculusRemoteDesktopMsftStreamingLogger.OculusRemoteDesktopMsftStreamingProvider {
              override fun getCompletedBuilder(): OculusRemoteDesktopMsftStreamingBuilder =
                  eventBuilder
            })
  }

  /** Sets various QoS related properties from the supplied statistics */
  private fun OculusRemoteDesktopMsftStreamingBuilder.setFromStatistics(
      statistics: IRemoteDesktopService.ISession.Statistics
  ) {
    // Each quality byte is stored as its label, so values outside 0..3 are recorded as
    // "undefined".
    setQualityOverall(statistics.qualityOverall.toReadableString())
    setQualityBandwidth(statistics.qualityBandwidth.toReadableString())
    setQualityLatency(statistics.qualityLatency.toReadableString())
    setQualityDropRate(statistics.qualityDropRate.toReadableString())

    val computer = statistics.computer
    // Each metric is checked on its own, and negative values are left out. If only the round-trip
    // time were -1, the other four metrics would still be set.
    if (computer.bandwidthUsageMbps >= 0) {
      setBandwidthUsage(computer.bandwidthUsageMbps.toDouble())
    }
    if (computer.bandwidthLimitNetworkEstimateMbps >= 0) {
      setBandwidthLimitNetworkEstimate(computer.bandwidthLimitNetworkEstimateMbps.toDouble())
    }
    if (computer.bandwidthLimitAppConfigMbps >= 0) {
      setBandwidthLimitAppConfig(computer.bandwidthLimitAppConfigMbps.toDouble())
    }
    if (computer.packetRoundTripTimeMs >= 0) {
      setPacketRtt(computer.packetRoundTripTimeMs.toDouble())
    }
    if (computer.packetDropRate >= 0) {
      setPacketDropRate(computer.packetDropRate.toDouble())
    }
  }
}
