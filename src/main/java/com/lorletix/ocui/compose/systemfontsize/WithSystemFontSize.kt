package com.lorletix.ocui.compose.systemfontsize

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

/**
 * Provides [LocalOCSystemFontSize] from the system font size: the font scale of the configuration
 * in steps of 0.15 (0.85 small, 1.0 medium, 1.15 large, ...) picks the [FontSize] whose adjustment
 * is added to sp sizes. The density's own font scale is then 1, so text is not scaled twice.
 */
@Composable
fun WithSystemFontSize(content: @Composable () -> Unit) {
  val setting =
      ((LocalConfiguration.current.fontScale - 1f) / 0.15f)
          .roundToInt()
          .coerceIn(FontSize.Small.setting, FontSize.Largest.setting)
  val fontSize = FontSize.values().first { it.setting == setting }
  CompositionLocalProvider(
      LocalDensity provides Density(LocalDensity.current.density, 1.0f),
      LocalOCSystemFontSize provides OCSystemFontSize(fontSize.fontSizeAdjustment),
      content = content,
  )
}
