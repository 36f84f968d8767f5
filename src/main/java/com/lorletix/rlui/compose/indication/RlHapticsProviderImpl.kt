/*
 * Implements RlHaptics by forwarding press release and hover entry to the channel, each with the
 * feedback type fixed at construction.
 */
package com.lorletix.rlui.compose.indication

internal class RlHapticsProviderImpl(
    private val feedbackChannel: RlHapticsChannel,
    private val pressFeedback: RlHapticFeedbackType,
    private val hoverFeedback: RlHapticFeedbackType,
) : RlHaptics {

  override fun onPressUp() {
    feedbackChannel.playFeedback(pressFeedback)
  }

  override fun onHoverEnter() {
    feedbackChannel.playFeedback(hoverFeedback)
  }
}
