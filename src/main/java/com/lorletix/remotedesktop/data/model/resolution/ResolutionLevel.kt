/*
 * Maps three streaming quality levels to heights through DeviceDisplayConfig and back again.
 * getStreamResolution keeps the caller's aspect ratio at the level's height. fromString and
 * fromStreamResolution turn stored strings or resolutions into a level, and unknown strings fall
 * back to a density-based default.
 */
package com.lorletix.remotedesktop.data.model.resolution

import android.util.Size
import androidx.annotation.StringRes
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Represents different resolution levels for streaming.
 */
enum class ResolutionLevel(val string: String, @StringRes val nameResId: Int = 0) {
  LOW("low", R.string.resolution_level_low_label),
  MEDIUM("medium", R.string.resolution_level_new_medium_label),
  HIGH("high", R.string.resolution_level_new_high_label);

  fun getStreamResolution(streamingSize: Size): MrdsStreamResolution =
      getStreamResolution(streamingSize.width, streamingSize.height)

  fun getStreamResolution(width: Int, height: Int): MrdsStreamResolution {
    val streamingHeight = DeviceDisplayConfig.streamingHeight(this)
    // A height of zero gives an infinite or NaN ratio, and roundToInt throws on NaN; e.g.
    // 1920×1080 at LOW on a device that is not high-density gives 1280×720.
    val streamingWidth = (streamingHeight * (width.toDouble() / height.toDouble())).roundToInt()
    return MrdsStreamResolution(streamingWidth, streamingHeight)
  }

  override fun toString(): String = string

  companion object {
    /**
     * Matching is exact and case-sensitive; null or any other string yields
     * defaultResolutionLevel.
     */
    fun fromString(value: String?): ResolutionLevel =
        when (value) {
          LOW.string -> LOW
          MEDIUM.string -> MEDIUM
          HIGH.string -> HIGH
          else -> defaultResolutionLevel
        }

    /**
     * Picks the nearest device height, and ties go to the earlier constant; e.g. height 900 at low
     * density lies 180 from both 720 and 1080, so it yields LOW.
     */
    fun fromStreamResolution(streamResolution: MrdsStreamResolution): ResolutionLevel =
        values().minBy { abs(DeviceDisplayConfig.streamingHeight(it) - streamResolution.height) }

    /**
     * This is recomputed on each access, so it follows the current density property.
     */
    val defaultResolutionLevel: ResolutionLevel
      get() {
        return if (DeviceDisplayConfig.isHighDensity()) {
          LOW
        } else {
          MEDIUM
        }
      }
  }
}
