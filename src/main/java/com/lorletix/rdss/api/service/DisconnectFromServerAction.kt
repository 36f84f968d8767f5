/*
 * Disconnects from the current server. It records telemetry with the reason and asks the SDK or
 * the native layer to disconnect. If the call reports an error, it cleans up the session.
 * Otherwise it emits STREAM_CLOSED and clears the reconnecting flag.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

/** Disconnects from the current server; cleans up on error, otherwise emits STREAM_CLOSED. */
private class DisconnectFromServerAction(
    private val disconnectReason: String,
    private val service: RDSSNativeService,
) : () -> Unit {
  override fun invoke() {
    RemoteDesktopTelemetry.event("stream_disconnect_initiated")
        .message("DisconnectReason: $disconnectReason")
        .logServer()
    val result =
        if (service.shouldUseJavaProvider()) {
          // The SDK callback flattens the connection status into a code value, a subcode and a
          // message for disconnectFromServerCallback.
          service.mrdsSDK.disconnectFromServer(disconnectReason) { serverId, connStatus ->
            service.disconnectFromServerCallback(
                serverId,
                connStatus.code.value,
                connStatus.subCode,
                connStatus.message,
            )
          }
        } else {
          service.executeIntNativeMethod {
            service.nativeDisconnectFromCurrentRemoteServer(service.nativeInstance, disconnectReason)
          }
        }
    BLog.i("RDSSNativeService", "disconnectFromCurrentRemoteServer, result [$result]")
    // On error the method returns right after cleanupSession, so no STREAM_CLOSED event is emitted
    // and isReconnecting is not touched.
    if (service.logIfError(result, "RDSSNativeService::disconnectFromCurrentRemoteServer")) {
      service.cleanupSession()
      return
    }
    service._serverEvents.tryEmit(
        ServerEvent.Status(
            StreamingStatus.STREAM_CLOSED
        )
    )
    // When connectionTracker is null, this reset is skipped.
    service.connectionTracker?.isReconnecting = false
  }
}
