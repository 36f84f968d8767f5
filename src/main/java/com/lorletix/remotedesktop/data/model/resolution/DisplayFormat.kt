/*
 * Defines four fixed aspect-ratio formats and derives pixel sizes from them through
 * DeviceDisplayConfig. Streaming height is the device's MEDIUM-level height, and width is that
 * height times the aspect ratio, rounded. Panel sizes scale the streaming sizes by
 * panelToStreamingRatio, and theater sizes scale the panel sizes again. Portrait overrides
 * getStreamResolution for one Mac case.
 */
package com.lorletix.remotedesktop.data.model.resolution

import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.R
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Represents different display aspect ratio formats for streaming.
 *
 * Each format defines:
 * - Panel dimensions (for UI)
 * - Streaming dimensions (for video encoding) The relationship is controlled by
 *   DeviceDisplayConfig.getPanelToStreamingRatio()
 */
sealed class DisplayFormat(
    val nameRes: Int,
    val aspectRatio: Double,
    val resIcon: Int,
    val logName: String
) {
  /**
   * Example: on a device that is not high-density the base height is 1080, so Compact gives 1080 ×
   * 16/9 = 1920.
   */
  val streamingWidth: Int
    get() = (DeviceDisplayConfig.baseStreamingHeight * aspectRatio).roundToInt()

  val streamingHeight: Int
    get() {
      return DeviceDisplayConfig.baseStreamingHeight
    }

  open fun getStreamResolution(
      resolutionLevel: ResolutionLevel,
      isMac: Boolean = false
  ): MrdsStreamResolution {
    val streamingHeight = DeviceDisplayConfig.streamingHeight(resolutionLevel)
    // Width follows the requested level's height, not the base height; e.g. HIGH on a high-density
    // device gives height 1920 and Compact width 3413.
    val streamingWidth = (streamingHeight * aspectRatio).roundToInt()
    return MrdsStreamResolution(streamingWidth, streamingHeight)
  }

  val panelWidth: Int
    get() {
      val panelToStreamingRatio = DeviceDisplayConfig.panelToStreamingRatio
      // The ratio is read afresh on each access; with the 0.72 ratio, Compact at base height 1440
      // gives 2560 × 0.72 = 1843.
      return (streamingWidth * panelToStreamingRatio).roundToInt()
    }

  val panelHeight: Int
    get() {
      val panelToStreamingRatio = DeviceDisplayConfig.panelToStreamingRatio
      return (streamingHeight * panelToStreamingRatio).roundToInt()
    }

  /**
   * ceil already yields a whole number, so roundToInt only converts it; e.g. panelWidth 1920 at
   * scale 1.5f gives 2880.
   */
  fun theaterModeWidth(theaterViewScale: Float): Int = ceil(panelWidth * theaterViewScale).roundToInt()

  fun theaterModeHeight(theaterViewScale: Float): Int = ceil(panelHeight * theaterViewScale).roundToInt()

  data object Compact : DisplayFormat(
    R.string.streaming_control_aspect_ratio_compact, 16.0 / 9.0, R.drawable.compact, "Compact"
  )

  data object Wide : DisplayFormat(
    R.string.streaming_control_aspect_ratio_wide, 2.3333333333333335, R.drawable.wide, "Wide"
  )

  data object UltraWide : DisplayFormat(
    R.string.streaming_control_aspect_ratio_ultrawide,
    3.5555555555555554, R.drawable.ultrawide_curve, "Ultrawide"
  )

  data object Portrait : DisplayFormat(
    R.string.streaming_control_aspect_ratio_portrait, 0.75, R.drawable.portrait, "Portrait"
  ) {
    override fun getStreamResolution(
        resolutionLevel: ResolutionLevel,
        isMac: Boolean
    ): MrdsStreamResolution {
      // Only a Mac request at LOW with base height 1080 gets a fixed 600 × 800; the shared path
      // would give 540 × 720 there.
      return if (isMac &&
          resolutionLevel == ResolutionLevel.LOW &&
          DeviceDisplayConfig.baseStreamingHeight == 1080) {
        MrdsStreamResolution(600, 800)
      } else {
        super.getStreamResolution(resolutionLevel, isMac)
      }
    }
  }

  companion object {
    // Compact is the default format
    val DEFAULT: DisplayFormat
      get() = Compact
  }
}
