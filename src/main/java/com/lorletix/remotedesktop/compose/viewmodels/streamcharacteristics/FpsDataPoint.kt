/*
 * Pairs a timestamp with one frame rate value for a sample.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics

data class FpsDataPoint(val timestamp: Long, val fps: Int)
