package com.lorletix.ocui.compose.performance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCColor

/** This class is some configuration options used within the ProgressRing implementation. */
@Immutable
object OCProgressRingOptions {

  /**
   * Foreground color fill.
   */
  sealed interface ForegroundFill {

    /**
     * Holds a theme attribute, and the color is resolved later.
     */
    enum class Solid(
        internal val foregroundColor: OCColor,
    ) : ForegroundFill {
      // This should be the default color for the progress ring
      Primary(OCColor(R.attr.ocBackgroundFillPrimary)),
      Warning(OCColor(R.attr.ocStatusWarning)),
      Negative(OCColor(R.attr.ocStatusNegative)),
    }

    /** A gradient foreground color fill. */
    object Gradient : ForegroundFill {
        /**
         * Stop1 is both first and last, so the list begins and ends on the same color and no seam
         * shows where it wraps. The colors are resolved from the theme on each read.
         */
        @JvmStatic
        @get:Composable
        @get:ReadOnlyComposable
        val gradientColors: List<Color>
            get() =
                listOf(
                        OCColor(R.attr.ocProgressBarFillStop1),
                        OCColor(R.attr.ocProgressBarFillStop2),
                        OCColor(R.attr.ocProgressBarFillStop3),
                        OCColor(R.attr.ocProgressBarFillStop1),
                    )
                    .map { it.toColor() }
    }
  }
}
