/*
 * Pairs an event's identifier with the timestamp of the event and the timestamp of its capture.
 */
package com.lorletix.rdss.model.remoteinput

data class Latency(val eventId: Int, val eventTimestamp: Long, val captureTimestamp: Long)
