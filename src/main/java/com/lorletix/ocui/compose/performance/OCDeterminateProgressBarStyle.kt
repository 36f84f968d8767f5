package com.lorletix.ocui.compose.performance

import androidx.compose.runtime.Immutable

@Immutable
object OCDeterminateProgressBarStyle {

  enum class ForegroundFill {
    /**
     * Fill the progress bar with a gradient color fill.
     */
    Gradient,

    /**
     * Fill the progress bar with a solid (primary background fill) color.
     */
    Solid
  }

  /**
   * Shape of the foreground's right end; the left end always follows the bar's rounded corners.
   */
  enum class RightEdge {
    /** Set the right edge as rounded. */
    Rounded,
    /** Set the right edge as straight. */
    Straight,
  }

  /**
   * RightHanging maps progress through sqrt, so fill width runs ahead of value.
   */
  enum class ProgressType {
    /** The progress bar is in a linear progress state. */
    Linear,
    /** The progress bar is in a right-hanging progress state. */
    RightHanging,
  }
}
