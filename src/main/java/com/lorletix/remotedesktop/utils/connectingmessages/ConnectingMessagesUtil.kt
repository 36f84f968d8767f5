/*
 * Builds a state flow of retry message string ids: it holds null for five seconds, then steps
 * through three messages every five seconds.
 */
package com.lorletix.remotedesktop.utils.connectingmessages

import com.lorletix.remotedesktop.R
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val CONNECTION_MESSAGE_INTERVAL: Long = 5000L

object ConnectingMessagesUtil {

  private val retryMessages =
      arrayOf(
          R.string.retry_status_1,
          R.string.retry_status_2,
          R.string.retry_status_3,
      )

  /**
   * Cycle through the connection retry messages.
   *
   * @return [StateFlow] containing the current string resource to display.
   */
  suspend fun getConnectingMessages(): StateFlow<Int?> {
    val connectingStringResourceState: MutableStateFlow<Int?> = MutableStateFlow(null)

    // The cycle runs as a child of the caller's job, so cancelling the caller stops it.
    CoroutineScope(coroutineContext).launch {
      delay(CONNECTION_MESSAGE_INTERVAL)

      // The range is inclusive, so the loop runs seven times: indices 0 to 6 pick messages 1, 2,
      // 3, 1, 2, 3, 1, and the flow keeps message 1.
      for (index in 0..retryMessages.size * 2) {
        connectingStringResourceState.value = retryMessages[index % retryMessages.size]
        delay(CONNECTION_MESSAGE_INTERVAL)
      }
    }

    return connectingStringResourceState
  }
}
