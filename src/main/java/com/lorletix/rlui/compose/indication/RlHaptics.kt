/*
 * Declares haptic callbacks for press release and hover entry, with a silent implementation and a
 * composable default that plays selection and hover feedback through the current haptics channel.
 */
package com.lorletix.rlui.compose.indication

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

interface RlHaptics {
  fun onPressUp()

  fun onHoverEnter()

  companion object {

    val None: RlHaptics =
        object : RlHaptics {
          override fun onPressUp() {}

          override fun onHoverEnter() {}
        }

    val default: RlHaptics
      @Composable
      get() {
        val feedbackChannel = LocalRlHapticsChannel.current
        val pressFeedback = RlHapticFeedbackType.Select
        val hoverFeedback = RlHapticFeedbackType.Hover
        // Rebuilt only when the channel changes.
        return remember(feedbackChannel, pressFeedback, hoverFeedback) {
          RlHapticsProviderImpl(feedbackChannel, pressFeedback, hoverFeedback)
        }
      }
  }
}
