/*
 * Pairs a timestamp with one latency sample in milliseconds.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics

data class LatencyDataPoint(val timestamp: Long, val latencyMs: Long)
