/*
 * Groups three style resources per theme family: a light, a dark and a day-night variant. The enum
 * is private, so only code in this file can use it.
 */
package com.lorletix.ocui.theme

import androidx.annotation.StyleRes

import com.lorletix.common.ocui.R

private enum class ThemeInfo(
    @StyleRes public val lightRes : Int,
    @StyleRes public val darkRes : Int,
    @StyleRes public val dayNightRes : Int,
) {
  HULK(R.style.Theme_Rlds_Hulk_Light, R.style.Theme_Rlds_Hulk_Dark, R.style.Theme_Rlds_Hulk_DayNight),
  PREMIUM(R.style.Theme_Rlds_Premium_Light, R.style.Theme_Rlds_Premium_Dark, R.style.Theme_Rlds_Premium_DayNight),
  RLDS_1_0(R.style.Theme_Rlds_1_0_Light, R.style.Theme_Rlds_1_0_Dark, R.style.Theme_Rlds_1_0_DayNight);

  companion object
}
