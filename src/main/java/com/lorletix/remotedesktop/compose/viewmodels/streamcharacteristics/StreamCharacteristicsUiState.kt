/*
 * Holds one immutable snapshot of stream figures for frame rate, capture frame rate and four kinds
 * of latency: latest values, maxima, averages, 50th and 90th percentiles for three of the
 * latencies, a history list per metric, a connection start time, and a running sample count and
 * sum per metric. As a data class, it is updated through copy(), which builds a new instance. Two
 * snapshots compare equal only when every field matches, history lists included.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/**
 * All numeric fields default to zero and every history list starts empty, except captureFps, which
 * starts at -1. Percentile fields exist for latency, disco latency and cursor latency, but not for
 * remote input latency.
 */
data class StreamCharacteristicsUiState(
    val fps: Int = 0,
    val captureFps: Int = -1,
    val latency: Long = 0L,
    val discoLatency: Long = 0L,
    val cursorLatency: Long = 0L,
    val remoteInputLatency: Long = 0L,
    val maxFps: Int = 0,
    val maxCaptureFps: Int = 0,
    val maxLatency: Long = 0L,
    val maxDiscoLatency: Long = 0L,
    val maxCursorLatency: Long = 0L,
    val maxRemoteInputLatency: Long = 0L,
    val avgFps: Double = 0.0,
    val avgCaptureFps: Double = 0.0,
    val avgLatency: Double = 0.0,
    val avgDiscoLatency: Double = 0.0,
    val avgCursorLatency: Double = 0.0,
    val avgRemoteInputLatency: Double = 0.0,
    val p50Latency: Long = 0L,
    val p90Latency: Long = 0L,
    val p50DiscoLatency: Long = 0L,
    val p90DiscoLatency: Long = 0L,
    val p50CursorLatency: Long = 0L,
    val p90CursorLatency: Long = 0L,
    val fpsHistory: List<FpsDataPoint> = emptyList(),
    val captureFpsHistory: List<CaptureFpsDataPoint> = emptyList(),
    val latencyHistory: List<LatencyDataPoint> = emptyList(),
    val discoLatencyHistory: List<DiscoLatencyDataPoint> = emptyList(),
    val cursorLatencyHistory: List<CursorLatencyDataPoint> = emptyList(),
    val remoteInputLatencyHistory: List<RemoteInputLatencyDataPoint> = emptyList(),
    val connectionStartTime: Long = 0L,
    val fpsSampleCount: Long = 0L,
    val fpsSampleSum: Long = 0L,
    val captureFpsSampleCount: Long = 0L,
    val captureFpsSampleSum: Long = 0L,
    val latencySampleCount: Long = 0L,
    val latencySampleSum: Long = 0L,
    val discoLatencySampleCount: Long = 0L,
    val discoLatencySampleSum: Long = 0L,
    val cursorLatencySampleCount: Long = 0L,
    val cursorLatencySampleSum: Long = 0L,
    val remoteInputLatencySampleCount: Long = 0L,
    val remoteInputLatencySampleSum: Long = 0L,
) : DataClassSuper()
