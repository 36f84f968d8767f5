/*
 * Pairs a timestamp with one Disco latency sample in milliseconds.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics

data class DiscoLatencyDataPoint(val timestamp: Long, val latencyMs: Long)
