/*
 * Pairs a timestamp with one remote input latency sample in milliseconds.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics

data class RemoteInputLatencyDataPoint(val timestamp: Long, val latencyMs: Long)
