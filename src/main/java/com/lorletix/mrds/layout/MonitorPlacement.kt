package com.lorletix.mrds.layout

/**
 * A monitor layout input together with the rectangle it is placed at.
 */
internal data class MonitorPlacement(private val input: MonitorLayoutInput, val rectangle: Rectangle)
