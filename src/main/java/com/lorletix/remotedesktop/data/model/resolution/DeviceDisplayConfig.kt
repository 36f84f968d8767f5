package com.lorletix.remotedesktop.data.model.resolution

import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.androidsystemproperties.AndroidSystemProperties
import com.lorletix.remotedesktop.utils.gk.GateKeepers

object DeviceDisplayConfig {
  // Display density thresholds (PPD - pixels per degree)
  private const val HIGH_DENSITY_PPD_THRESHOLD = 30.0
  private const val LEGACY_ANGULAR_SCALE = 0.72

  // System property keys
  private const val SYSPROP_DISPLAY_DENSITY = "ro.ovr.displaydensity"

  /**
   * Get the display PPD (pixels per degree) from system properties.
   *
   * @return PPD value or null if not available
   */
  val displayPPD: Double?
    get() {
      val ppdString =
          AndroidSystemProperties.getSystemPropertyString(SYSPROP_DISPLAY_DENSITY, "")
      return if (ppdString.isNotEmpty()) {
        ppdString.toDoubleOrNull()
      } else {
        null
      }
    }

  /**
   * Check if this device has a high-density display.
   */
  internal fun isHighDensity(): Boolean {
    // A missing or unparsable PPD counts as 0.0, so such devices are treated as low density.
    val ppd = displayPPD ?: 0.0
    return ppd >= HIGH_DENSITY_PPD_THRESHOLD
  }

  /**
   * Get the streaming height for a given resolution level. High density devices use different
   * heights than low density ones.
   */
  fun streamingHeight(level: ResolutionLevel): Int {
    return when (level) {
      // High density moves every level up one step, so high-density LOW and low-density MEDIUM
      // both give 1080.
      ResolutionLevel.LOW -> if (isHighDensity()) 1080 else 720
      ResolutionLevel.MEDIUM -> if (isHighDensity()) 1440 else 1080
      ResolutionLevel.HIGH -> if (isHighDensity()) 1920 else 1440
    }
  }

  val baseStreamingHeight: Int
    get() = streamingHeight(ResolutionLevel.MEDIUM)

  /**
   * Get the appropriate panel-to-streaming ratio based on device capabilities.
   *
   * @return Scale factor to apply (1.0 for native, < 1.0 for downscaled)
   */
  val panelToStreamingRatio: Double
    get() {
      val gateKeepers: GateKeepers by
          ApplicationScope.get(
              UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
      // 0.72 applies only when both conditions hold; otherwise panels match streaming size.
      // Example: 1440 * 0.72 = 1036.8, which rounds to 1037.
      return if (isHighDensity() && gateKeepers.angularScaleFactor >= 1.0f) {
        LEGACY_ANGULAR_SCALE
      } else {
        1.0
      }
    }
}
