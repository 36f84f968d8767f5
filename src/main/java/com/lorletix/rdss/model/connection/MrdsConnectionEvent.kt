/*
 * Maps native integer connection event codes to enum constants.
 */
package com.lorletix.rdss.model.connection

import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

enum class MrdsConnectionEvent(val value: Int) {
  DISCONNECTION_RESULT(0),
  CONNECTION_RESULT(1),
  CONNECTION_CLOSED(2),
  UNKNOWN(-1);

  companion object {
    private const val TAG = "MrdsConnectionEvent"

    /**
     * A native -1 matches UNKNOWN directly and logs nothing. An unmatched code such as 7 also
     * returns UNKNOWN, but first logs a telemetry event that names the code.
     */
    fun from(nativeValue: Int): MrdsConnectionEvent =
        entries.firstOrNull { it.value == nativeValue }
            ?: UNKNOWN.also {
              RemoteDesktopTelemetry.event("unmapped_connection_event")
                  .subcategory("code: " + nativeValue.toString())
                  .log(TAG)
            }
  }
}
