/*
 * Turns each list of monitors into a MonitorLayoutInfo holding the list and the size of the box
 * that encloses them all.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class MonitorLayoutCollector<T>(private val collector: FlowCollector<MonitorLayoutInfo>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val allMonitors = value as List<MonitorInfo>
    // An empty list yields the default zero-size layout, which also keeps minOf and maxOf from
    // throwing on an empty list.
    if (allMonitors.isEmpty()) {
      return collector.emit(MonitorLayoutInfo())
    }

    // Bounding box covering all monitors
    val minX = allMonitors.minOf { it.positionX }
    val minY = allMonitors.minOf { it.positionY }
    // Example: monitors at x 0 with width 1920 and at x 1920 with width 1280 give minX 0 and maxX
    // 3200, so overallWidth is 3200.
    val maxX = allMonitors.maxOf { it.positionX + it.width }
    val maxY = allMonitors.maxOf { it.positionY + it.height }

    collector.emit(
        MonitorLayoutInfo(
            monitors = allMonitors,
            overallWidth = maxX - minX,
            overallHeight = maxY - minY,
        ))
  }
}
