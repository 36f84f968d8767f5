/*
 * Reacts to server streaming events during a session. A source resolution change triggers
 * collecting and storing the current session. Stream closure cancels and clears the interactor's
 * window-listener, server-event and timeout jobs. The collector reads and writes these interactor
 * fields and flags directly.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private class ServerEventsCollector(
    private val interactor: SessionRestoreInteractor,
    private val persistedServerUri: String
) : FlowCollector<ServerEvent> {
  override suspend fun emit(status: ServerEvent) {
    when (status.status) {
      StreamingStatus.SOURCE_RESOLUTION_CHANGED -> {
        // No save is made for resolution changes that arrive while a restoration is under way.
        if (!interactor._isRestorationHappens.value) {
          val displayInfo =
              if (status is ServerEvent.DisplayInfo) {
                status.display?.currentResolution
              } else {
                null
              }
          BLog.d(
              "SessionRestoreInteractor",
              "listenToServerEvents: storing session on ${status.status}, " +
                  "resolution: ${displayInfo?.width}x${displayInfo?.height}")
          if (interactor.enableSavingSession) {
            // The save runs 200 ms after the event inside emit, so the upstream emitter is held up
            // for that long.
            delay(200)
            interactor.collectAndStoreSession(persistedServerUri)
          } else {
            BLog.d(
                "SessionRestoreInteractor", "listenToServerEvents: saving session is disabled")
          }
        }
      }
      StreamingStatus.STREAM_CLOSED -> {
        BLog.d(
            "SessionRestoreInteractor",
            "listenToServerEvents: closing session and cleaning up resources")
        // Each job is cancelled and then set to null, so later null checks see no job; the safe
        // call skips jobs that are already null.
        interactor.windowsListenerJob?.cancel()
        interactor.windowsListenerJob = null
        interactor.serverEventsJob?.cancel()
        interactor.serverEventsJob = null
        interactor.timeoutJob?.cancel()
        interactor.timeoutJob = null
      }
      else -> {}
    }
  }
}
