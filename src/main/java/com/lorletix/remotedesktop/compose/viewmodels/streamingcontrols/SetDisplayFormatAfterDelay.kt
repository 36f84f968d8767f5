package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import kotlinx.coroutines.delay

/**
 * Helper function to set display format after a short delay.
 *
 * @param changeDisplayFormat The lambda to execute to (try to) change the display format.
 */
internal suspend fun setDisplayFormatAfterDelay(changeDisplayFormat: () -> Unit) {
  // Wait briefly before changing the display format.
  delay(200L)
  // Runs 200 ms later. If the caller is cancelled during the delay, it never runs.
  changeDisplayFormat()
}
