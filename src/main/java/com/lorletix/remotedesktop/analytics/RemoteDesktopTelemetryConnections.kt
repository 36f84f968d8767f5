/*
 * Records connection retries and reconnections as telemetry. Each failure method emits two events.
 * The first is keyed by the error as its subcategory and sent through logServer. The second is a
 * debug-level connection_event carrying the step, a message and the success flag. A successful
 * reconnect emits only the connection_event.
 */
package com.lorletix.remotedesktop.analytics

import android.util.Log

object RemoteDesktopTelemetryConnections {

  private const val SUBCATEGORY_CONNECTION_RETRIED = "connection_retried"
  private const val SUBCATEGORY_RECONNECTION_ATTEMPT = "reconnection_attempt"
  private const val SUBCATEGORY_SUCCESSFULLY_RECONNECTED = "successfully_reconnected"

  fun logConnectionRetried(
      tag: String,
      error: String,
      retryNr: Int,
      retryMax: Int,
      success: Boolean,
  ) {
    RemoteDesktopTelemetry.event("connection_retry_error").subcategory(error).logServer()
    RemoteDesktopTelemetry.event("connection_event")
        .subcategory(SUBCATEGORY_CONNECTION_RETRIED)
        .message("error=$error, retry=$retryNr/$retryMax")
        .success(success)
        .log(tag, Log.DEBUG)
  }

  fun logReconnectionAttempt(
      tag: String,
      error: String,
      success: Boolean,
  ) {
    // Using the raw error string as the subcategory keeps each failure kind counted separately.
    RemoteDesktopTelemetry.event("reconnection_error").subcategory(error).logServer()
    RemoteDesktopTelemetry.event("connection_event")
        .subcategory(SUBCATEGORY_RECONNECTION_ATTEMPT)
        .message("error=$error, reconnection attempt")
        .success(success)
        .log(tag, Log.DEBUG)
  }

  fun logSuccessfulReconnect(tag: String) {
    RemoteDesktopTelemetry.event("connection_event")
        .subcategory(SUBCATEGORY_SUCCESSFULLY_RECONNECTED)
        .message("successfully reconnected")
        .success(true)
        .log(tag, Log.DEBUG)
  }
}
