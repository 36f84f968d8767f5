/*
 * Pairs a timestamp with one cursor latency sample in milliseconds.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics

data class CursorLatencyDataPoint(val timestamp: Long, val latencyMs: Long)
