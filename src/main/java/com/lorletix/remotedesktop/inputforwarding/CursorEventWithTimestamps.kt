package com.lorletix.remotedesktop.inputforwarding

/**
 * A cursor event waiting in the throttled flow of InputForwardingInteractor, with the times it
 * was generated and captured, which travel with it to the server as its latency.
 */
data class CursorEventWithTimestamps(
    val event: SdkCursorEvent,
    val eventTimestamp: Long,
    val captureTimestamp: Long,
)
