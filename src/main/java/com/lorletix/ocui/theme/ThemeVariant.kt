package com.lorletix.ocui.theme

import androidx.annotation.StyleRes
import com.lorletix.ocui.internal_DO_NOT_USE.R

/**
 * Set of specialized global themes to pick from for the application.
 *
 * @param premiumOverlay the Premium overlay, always applied.
 * @param rlds1_0Overlay the RLDS 1.0 overlay, applied when RLDS 1.1 is disabled.
 * @param hulkOverlay the Hulk overlay, applied when Hulk UI is enabled.
 */
internal enum class ThemeVariant(
    @StyleRes val premiumOverlay: Int,
    @StyleRes val rlds1_0Overlay: Int,
    @StyleRes val hulkOverlay: Int,
) {
  /**
   * Each entry is a key in OCTheme's template cache, so each variant is built at most once per
   * Resources.
   */
  DayNight(
      premiumOverlay = R.style.ThemeOverlay_Rlds_Premium_DayNight,
      rlds1_0Overlay = R.style.ThemeOverlay_Rlds_1_0_DayNight,
      hulkOverlay = R.style.ThemeOverlay_Hulk_DayNight,
  ),
  Light(
      premiumOverlay = R.style.ThemeOverlay_Rlds_Premium_Light,
      rlds1_0Overlay = R.style.ThemeOverlay_Rlds_1_0_Light,
      hulkOverlay = R.style.ThemeOverlay_Hulk_Light,
  ),
  Dark(
      premiumOverlay = R.style.ThemeOverlay_Rlds_Premium_Dark,
      rlds1_0Overlay = R.style.ThemeOverlay_Rlds_1_0_Dark,
      hulkOverlay = R.style.ThemeOverlay_Hulk_Dark,
  ),
  /**
   * Spatial reuses the Dark premium and RLDS 1.0 overlays. It differs through its own Hulk overlay
   * and through Theme_Qds_Spatial, which getTemplate adds only for this variant.
   */
  Spatial(
      premiumOverlay = R.style.ThemeOverlay_Rlds_Premium_Dark,
          rlds1_0Overlay = R.style.ThemeOverlay_Rlds_1_0_Dark,
          hulkOverlay = R.style.ThemeOverlay_Hulk_Spatial,
  ),
}
