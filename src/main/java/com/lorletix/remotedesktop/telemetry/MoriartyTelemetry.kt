/*
 * Records remote desktop bridge events through statsd structured logging and mirrors each one to
 * the debug log. Each log call builds a new builder named after the event, sets only the optional
 * fields that were passed, hands it to a new logger through a provider object, then writes a
 * summary line.
 */
package com.lorletix.remotedesktop.telemetry

import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktopbridgeservice.OculusRemoteDesktopBridgeServiceBuilder
import com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktopbridgeservice.OculusRemoteDesktopBridgeServiceLogger

/**
 * Tag for the summary line written after each event.
 */
private const val TAG = "MoriartyTelemetry"

/**
 * Telemetry class for Moriarty. Uses statsd structured logging.
 */
class MoriartyTelemetry(private val context: Context) {

  @Suppress("EnumEntryName")
  enum class Event {
    CONNECT_TO_SERVICE,
    SERVICE_CONNECTED,
    DISCONNECT_FROM_SERVICE,
    SERVICE_DISCONNECTED,
    SERVER_INFO_RETRIEVED,
    CONNECTED_SERVER_INFO_CHANGED,
    REGISTER_LISTENER_DEAD_OBJECT_EXCEPTION,
    REGISTER_LISTENER_REMOTE_EXCEPTION,
    UNREGISTER_LISTENER_DEAD_OBJECT_EXCEPTION,
    UNREGISTER_LISTENER_REMOTE_EXCEPTION,
    GET_SERVER_INFO_DEAD_OBJECT_EXCEPTION,
    GET_SERVER_INFO_REMOTE_EXCEPTION,
    GET_SERVER_LIST_DEAD_OBJECT_EXCEPTION,
    GET_SERVER_LIST_REMOTE_EXCEPTION,
    SERVICE_DIED,
    @Suppress("EnumEntryName")
    SETTINGS_DISPLAY_RD_DEVICES,
    @Suppress("EnumEntryName")
    SETTINGS_ADD_DEVICE_MODAL_OPENED,
    @Suppress("EnumEntryName")
    SETTINGS_FORGET_DEVICE_MODAL_OPENED,
    @Suppress("EnumEntryName")
    SETTINGS_FAILED_TO_FIND_ADD_DEVICE_MODAL,
    @Suppress("EnumEntryName")
    SETTINGS_FAILED_TO_FIND_FORGET_DEVICE_MODAL,
    @Suppress("EnumEntryName")
    SETTINGS_DISPLAY_HDMI_DEVICES
  }

  enum class Source {
    SETTINGS
  }

  fun log(
      event: Event,
      source: Source? = null,
      deviceCount: Long? = null,
      durationMs: Long? = null,
  ) {
    // The event name is lowercased, so SERVICE_DIED is logged as service_died; the category,
    // sub-category and message are the same fixed strings for every event.
    val builder =
        OculusRemoteDesktopBridgeServiceBuilder(
            event.name.lowercase(),
            "test_category",
            "test_sub_category",
            "test_message",
        )
    // A null argument leaves its field unset; the source is lowercased the same way, so SETTINGS
    // becomes settings.
    source?.let { builder.setSource(it.name.lowercase()) }
    deviceCount?.let { builder.setDeviceCount(it) }
    durationMs?.let { builder.setDurationMs(it) }

    // The logger gets the builder only through the provider, which returns the one filled in
    // above.
    OculusRemoteDesktopBridgeServiceLogger()
        .log(
            object : OculusRemoteDesktopBridgeServiceLogger.OculusRemoteDesktopBridgeServiceProvider {
              override fun getCompletedBuilder(): OculusRemoteDesktopBridgeServiceBuilder {
                return builder
              }
            })

    // The enum prints as declared, in upper case, and only non-null fields appear:
    // log(SERVICE_DIED, durationMs = 5) gives "Logged event: SERVICE_DIED, durationMs: 5".
    BLog.i(
        TAG,
        buildString {
          append("Logged event: $event")
          source?.let { append(", source: $it") }
          deviceCount?.let { append(", deviceCount: $it") }
          durationMs?.let { append(", durationMs: $it") }
        },
    )
  }
}
