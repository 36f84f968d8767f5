package com.lorletix.rlui.compose.indication

enum class RlHapticFeedbackType {
  /** Haptic feedback you get when you select something in your UI. */
  Select,
  /**
   * Haptic feedback you feel when your finger hovers over a part of the UI that will respond to a
   * press.
   */
  Hover,
  /**
   * RlHaptics.default never plays this; it maps only Select and Hover.
   */
  Close,
}
