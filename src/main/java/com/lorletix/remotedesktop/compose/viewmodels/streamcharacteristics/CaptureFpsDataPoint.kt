/*
 * Pairs a timestamp with a captured frame rate value for one sample.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics

data class CaptureFpsDataPoint(val timestamp: Long, val fps: Int)
