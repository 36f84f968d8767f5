package com.lorletix.mrds.layout

import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.MrdsPosePosition
import kotlin.math.abs

/**
 * Basic properties of a window that we use.
 */
internal data class MonitorLayoutInput(
    private val window: MrdsDisplayWindow,
    val resolution: Pixels,
    val isMainDisplay: Boolean
) {
  // Pixels per meter along each axis; zero when the window has no extent on that axis.
  private val verticalPixelsOverMeters =
      if (window.bounds.height == 0f) 0f else resolution.y / window.bounds.height
  private val horizontalPixelsOverMeters =
      if (window.bounds.width == 0f) 0f else resolution.x / window.bounds.width

  /**
   * Straight-line distance between this window's pose position and [point], in the same units as
   * the pose; computed in Double and narrowed to Float.
   */
  fun distanceFrom(point: MrdsPosePosition): Float {
    val position = window.pose.position
    return Math.sqrt(
            Math.pow((position.x - point.x).toDouble(), 2.0) +
                Math.pow((position.y - point.y).toDouble(), 2.0) +
                Math.pow((position.z - point.z).toDouble(), 2.0))
        .toFloat()
  }

  companion object {
    private const val SNAP_DISTANCE_IN_PIXELS = 50

    /**
     * Snaps [value] to zero when it lies within [SNAP_DISTANCE_IN_PIXELS] of zero, otherwise
     * returns it unchanged.
     */
    fun snap(value: Int): Int {
      // Strict comparison: 49 snaps to 0, but 50 and -50 are kept.
      if (abs(value) < SNAP_DISTANCE_IN_PIXELS) {
        return 0
      }
      return value
    }
  }
}
