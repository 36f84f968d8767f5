/*
 * Maps each ring style to a foreground fill; Primary uses the gradient when isRlds1_1Enabled() is
 * true, checked once when the enum loads, and otherwise matches Secondary's solid fill.
 */
package com.lorletix.ocui.compose.performance

import androidx.compose.runtime.Immutable
import com.lorletix.ocui.configuration.OCConfiguration

@Immutable
enum class OCProgressRingStyle(internal val foregroundFill: OCProgressRingOptions.ForegroundFill) {

  Primary(
      if (OCConfiguration.isRlds1_1Enabled()) OCProgressRingOptions.ForegroundFill.Gradient
      else OCProgressRingOptions.ForegroundFill.Solid.Primary
  ),

  Secondary(OCProgressRingOptions.ForegroundFill.Solid.Primary),

  Warning(OCProgressRingOptions.ForegroundFill.Solid.Warning),

  Negative(OCProgressRingOptions.ForegroundFill.Solid.Negative),
}
