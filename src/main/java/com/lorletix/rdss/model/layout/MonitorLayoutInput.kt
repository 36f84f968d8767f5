/*
 * Describes one monitor as a posed window plus its pixel resolution, and compares it with another
 * monitor. compareTo gets each window's comparison helper and multiplies edge and centre
 * transforms of this window by those of the other, giving relative poses. It reads the sign and
 * size of those offsets as position flags, and turns the top-to-top and left-to-left offsets from
 * meters into pixels using this monitor's own density. It snaps pixel offsets under 50 to zero.
 */
package com.lorletix.rdss.model.layout

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.lorletix.rdss.model.displaypose.MrdsDisplayPose
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.MrdsPosePosition
import com.lorletix.rdss.model.displaypose.isNegative
import com.lorletix.rdss.model.displaypose.isPositive
import com.lorletix.rdss.model.displaypose.times
import kotlin.math.abs
import kotlin.math.pow

@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class MonitorLayoutInput(
    val window: MrdsDisplayWindow,
    val resolution: Pixels,
    val isMainDisplay: Boolean,
) {
  /**
   * Pixels per meter of this window, set to 0 for zero-size bounds so every converted distance
   * becomes 0 rather than infinite or NaN; for example, 1080 px over 0.5 m gives 2160.
   */
  private val verticalPixelsOverMeters =
      if (window.bounds.height == 0f) 0f else resolution.y / window.bounds.height
  private val horizontalPixelsOverMeters =
      if (window.bounds.width == 0f) 0f else resolution.x / window.bounds.width

  fun compareTo(other: MonitorLayoutInput): MonitorComparison {
    val thisDisplay = MrdsDisplayWindow.getMrdsDisplayWindowComparisonHelper(window)
    val otherDisplay = MrdsDisplayWindow.getMrdsDisplayWindowComparisonHelper(other.window)

    // The centre-to-centre pose; its negative y marks this monitor as above and its negative x as
    // right of the other.
    val leftToRight: MrdsDisplayPose =
        thisDisplay.toWindowFromRaw.times(otherDisplay.toRawFromWindow)

    // Each edge pair pits one side of this window against the opposite side of the other, so the
    // sign shows full separation with no overlap on that axis.
    val leftBottomToTopRight: MrdsDisplayPose =
        thisDisplay.toBottomFromRaw.times(otherDisplay.toRawFromTop)
    val leftTopToBottomRight: MrdsDisplayPose =
        thisDisplay.toTopFromRaw.times(otherDisplay.toRawFromBottom)
    val leftLeftToRightRight: MrdsDisplayPose =
        thisDisplay.toLeftFromRaw.times(otherDisplay.toRawFromRight)
    val leftRightToLeftRight: MrdsDisplayPose =
        thisDisplay.toRightFromRaw.times(otherDisplay.toRawFromLeft)

    val leftTopToRightTop: MrdsDisplayPose =
        thisDisplay.toTopFromRaw.times(otherDisplay.toRawFromTop)
    val leftLeftToRightLeft: MrdsDisplayPose =
        thisDisplay.toLeftFromRaw.times(otherDisplay.toRawFromLeft)

    // The y offset in meters is scaled by this monitor's density and not the other's, so 0.1 m at
    // 2160 px/m gives 216.
    val topToTopDistance = leftTopToRightTop.position.y * verticalPixelsOverMeters

    val leftToLeftDistance = leftLeftToRightLeft.position.x * horizontalPixelsOverMeters

    return MonitorComparison(
        verticalDistance = abs(leftToRight.position.y),
        horizontalDistance = abs(leftToRight.position.x),
        isAbove = leftToRight.position.y.isNegative(),
        isRightOf = leftToRight.position.x.isNegative(),
        isFullyAbove = leftBottomToTopRight.position.y.isNegative(),
        isFullyBelow = leftTopToBottomRight.position.y.isPositive(),
        isFullyRightOf = leftLeftToRightRight.position.x.isNegative(),
        isFullyLeftOf = leftRightToLeftRight.position.x.isPositive(),
        isYAtOrigin = (other.window.pose.position.y == window.pose.position.y) && window.pose.position.y == 0f,
        toTopFromOtherTopInPixels = snap(topToTopDistance.toInt()),
        toLeftFromOtherLeftInPixels = -(snap(leftToLeftDistance.toInt()))
    )
  }

  fun distanceFrom(point: MrdsPosePosition): Float =
      Math.sqrt(
              (window.pose.position.x - point.x).toDouble().pow(2.0) +
                  (window.pose.position.y - point.y).toDouble().pow(2.0) +
                  (window.pose.position.z - point.z).toDouble().pow(2.0))
          .toFloat()

  companion object {
    private const val SNAP_DISTANCE_IN_PIXELS = 50
  }

  // Offsets smaller than the snap distance are treated as aligned.
  private fun snap(value: Int): Int = if (abs(value) < SNAP_DISTANCE_IN_PIXELS) 0 else value
}
