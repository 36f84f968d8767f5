/*
 * Result of MonitorLayoutCollector: the monitors and the size of their enclosing box, where the
 * defaults stand for no monitors.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class MonitorLayoutInfo(
    val monitors: List<MonitorInfo> = emptyList(),
    val overallWidth: Int = 0,
    val overallHeight: Int = 0,
) : DataClassSuper()
