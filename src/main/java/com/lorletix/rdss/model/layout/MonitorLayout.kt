/*
 * Lays out monitors, given as 3D poses with resolutions, on a 2D pixel plane so that none overlap.
 * mapMonitors takes main displays first, then repeatedly the unplaced monitor nearest the average
 * pose of those already placed. findPosition nudges that monitor's rectangle off each overlapping
 * placement using findNewPosition. A monitor that can't be cleared in time is appended right of
 * the rightmost placement after the main loop. mapMonitorsToRect pairs each position with the
 * monitor's resolution.
 */
package com.lorletix.rdss.model.layout

import com.facebook.debug.log.BLog
import com.facebook.proguard.annotations.DoNotStripAny
import com.lorletix.rdss.model.displaypose.MrdsPosePosition
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW

@DoNotStripAny
class MonitorLayout {

  fun mapMonitors(monitors3d: Map<Long, MonitorLayoutInput>): Map<Long, Pixels> {
    val placements = mutableListOf<MonitorPlacement>()

    val toBePlacedMutable = monitors3d.entries.toMutableSet()
    val failedToBePlaced = mutableListOf<Map.Entry<Long, MonitorLayoutInput>>()
    val output = mutableMapOf<Long, Pixels>()
    var previousCenterPoint = MrdsPosePosition(0f, 0f, 0f)
    // Main display first, then the monitor closest to the center of those already placed.
    while (toBePlacedMutable.isNotEmpty()) {
      // Ties in distance go to the lower id through getComparator, so the order is deterministic.
      val found: Map.Entry<Long, MonitorLayoutInput> =
          toBePlacedMutable.firstOrNull { it.value.isMainDisplay }
              ?: toBePlacedMutable.minWith(getComparator(previousCenterPoint))
      toBePlacedMutable.remove(found)
      val (id, monitor3d) = found

      val rectangle = findPosition(id, monitor3d, placements)
      // A FALLBACK_POSITION result means findPosition gave up; the monitor stays out of
      // placements, so later monitors aren't checked against it.
      if (rectangle.position == FALLBACK_POSITION) {
        failedToBePlaced.add(found)
      } else {
        placements.add(MonitorPlacement(monitor3d, rectangle))
        output[id] = rectangle.position

        // The center comes from the 3D poses of every placed monitor, not their pixel rectangles.
        previousCenterPoint = placements.map { it.input.window.pose.position }.average()
      }
    }
    for ((id, monitor3d) in failedToBePlaced) {
      BLog.w(TAG, "mapMonitors: invalid position for monitor '$id' with ${
          if (monitor3d.window == ZERO_WINDOW) "" else "non-"}ZERO window, placing it at the most right")
      // placements is never empty here: the first monitor picked meets no overlap and is always
      // placed, so maxBy has an element.
      val lastMonitor = placements.maxBy { it.rectangle.right }
      // Each failed monitor goes right of the current rightmost rectangle, so several failures
      // line up in retry order.
      val rectangle =
          Rectangle(Pixels(0, 0), monitor3d.resolution).rightOf(lastMonitor.rectangle)
      BLog.d(TAG, "mapMonitors: placing monitor '$id' at ${rectangle.position}")
      placements.add(MonitorPlacement(monitor3d, rectangle))
      output[id] = rectangle.position

      previousCenterPoint = placements.map { it.input.window.pose.position }.average()
    }
    BLog.d(TAG, "mapMonitors: input=$monitors3d, output=$output")
    return output
  }

  fun mapMonitorsToRect(monitors3d: Map<Long, MonitorLayoutInput>): Map<Long, Rectangle> {
    val idToPixels = mapMonitors(monitors3d)
    // The !! holds because every id in mapMonitors' output is a key of monitors3d.
    return idToPixels.toList().associate { (id, pixels) ->
      id to Rectangle(pixels, monitors3d[id]!!.resolution)
    }
  }

  private fun findPosition(
      id: Long,
      monitor: MonitorLayoutInput,
      placements: List<MonitorPlacement>,
  ): Rectangle {
    // Every search starts at the origin; with no placements, (0, 0) is returned at once.
    var rectangle = Rectangle(Pixels(0, 0), monitor.resolution)
    var moveCount = 0
    // One move per placed monitor bounds the search: with 3 placed, a fourth gets at most 3 moves
    // before the fallback.
    val maxMoveCount = placements.size
    while (true) {
      // Only the first overlap in placement order is resolved per step; after each move, all
      // placements are checked again.
      val overlapPlacement = placements.find { rectangle.isOverlap(it.rectangle) }

      if (overlapPlacement == null) {
        return rectangle
      } else if (moveCount < maxMoveCount) {
        rectangle = findNewPosition(rectangle, monitor, overlapPlacement)
        moveCount++
      } else {
        BLog.e(TAG, "findPosition failed to place monitor '$id' after $maxMoveCount moves, " +
            "using fallback position.")
        return Rectangle(FALLBACK_POSITION, monitor.resolution)
      }
    }
  }

  private fun findNewPosition(
      rectangle: Rectangle,
      monitor: MonitorLayoutInput,
      overlapPlacement: MonitorPlacement
  ): Rectangle {
    val overlapMonitor = overlapPlacement.input
    val overlapRectangle = overlapPlacement.rectangle

    val distance = monitor.compareTo(overlapMonitor)
    // The move is along the axis where the monitors are farther apart, with ties going horizontal;
    // e.g. 0.4 horizontal versus 0.1 vertical puts the rectangle beside the other.
    return if (distance.horizontalDistance >= distance.verticalDistance) {
      val horizontalPlacement = if (distance.isRightOf) {
        rectangle.rightOf(overlapRectangle)
      } else {
        rectangle.leftOf(overlapRectangle)
      }
      // The vertical coordinate is then fixed: fully above or below stacks past the other's edge,
      // Y at origin aligns the tops, and otherwise the offset between the tops is kept.
      horizontalPlacement.run {
        when {
          distance.isFullyAbove -> above(overlapRectangle)
          distance.isFullyBelow -> below(overlapRectangle)
          distance.isYAtOrigin -> {
            withTop(overlapRectangle.top)
          }
          else -> {
            withTop(
                overlapRectangle.top + distance.toTopFromOtherTopInPixels,
            )
          }
        }
      }
    } else {
      val verticalPlacement = if (distance.isAbove) {
        rectangle.above(overlapRectangle)
      } else {
        rectangle.below(overlapRectangle)
      }
      // As above with the axes swapped: fully left or right moves past the other's side, and
      // otherwise the offset between the left edges is kept.
      verticalPlacement.run {
        when {
          distance.isFullyLeftOf -> {
            leftOf(overlapRectangle)
          }
          distance.isFullyRightOf -> {
            rightOf(overlapRectangle)
          }
          else -> {
            withLeft(
                overlapRectangle.left + distance.toLeftFromOtherLeftInPixels,
            )
          }
        }
      }
    }
  }

  /**
   * Each axis is averaged separately in Double and then narrowed to Float.
   */
  private fun Iterable<MrdsPosePosition>.average(): MrdsPosePosition {
    val x = this.map { it.x }.average().toFloat()
    val y = this.map { it.y }.average().toFloat()
    val z = this.map { it.z }.average().toFloat()
    return MrdsPosePosition(x, y, z)
  }

  private fun getComparator(
      center: MrdsPosePosition,
  ): Comparator<Map.Entry<Long, MonitorLayoutInput>> {
    // Distance to the center decides first, then the smaller id wins.
    return Comparator { first, second ->
      first.value.distanceFrom(center).compareTo(second.value.distanceFrom(center))
          .takeIf { it != 0 } ?: first.key.compareTo(second.key)
    }
  }

  private companion object {
    const val TAG = "MonitorLayout"
    /**
     * Sentinel position returned by findPosition and compared in mapMonitors.
     */
    val FALLBACK_POSITION = Pixels(-1, -1)
  }
}
