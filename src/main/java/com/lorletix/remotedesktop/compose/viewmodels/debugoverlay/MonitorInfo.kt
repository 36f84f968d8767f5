/*
 * Describes one monitor's id, size and position; MonitorLayoutCollector adds size to position to
 * find its right and bottom edges.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class MonitorInfo(
    val displayId: Long,
    val width: Int,
    val height: Int,
    val positionX: Int,
    val positionY: Int,
) : DataClassSuper()
