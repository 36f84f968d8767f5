package com.lorletix.rlui.compose.indication

/**
 * The default LocalRlHapticsChannel drops every call.
 */
interface RlHapticsChannel {
  /** Plays haptic feedback of the given type. */
  fun playFeedback(feedback: RlHapticFeedbackType)
}
