/*
 * Saves the session according to mode. WAIT starts at most one delayed save on the io dispatcher.
 * NOW cancels any pending delayed save and saves at once.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.facebook.debug.log.BLog

import kotlinx.coroutines.launch

internal suspend fun SessionRestoreInteractor.storeSessionWith(mode: SessionSaveMode, save: suspend () -> Unit) {
  when (mode) {
    SessionSaveMode.WAIT -> {
      if (timeoutJob == null) {
        timeoutJob =
            coroutineScope.launch(dispatchers.io) {
                  runSessionSaveWithTimeout(mode, save)
                }
      } else {
        // The save passed with this repeated WAIT call is dropped and never runs.
        BLog.d("SessionRestoreInteractor", "storeSession: mode=$mode - job is already running")
      }
    }
    SessionSaveMode.NOW -> {
      if (timeoutJob != null) {
        BLog.d("SessionRestoreInteractor", "storeSession: mode=$mode - cancelling timeout job")
        // A cancelled job never reaches its own reset of this flag, so it is set back here.
        enableSavingSession = true
        timeoutJob?.cancel()
        timeoutJob = null
      }
      save()
    }
  }
}
