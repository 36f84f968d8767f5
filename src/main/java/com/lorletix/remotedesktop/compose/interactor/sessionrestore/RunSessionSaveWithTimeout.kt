/*
 * Holds enableSavingSession false for 30 seconds, then sets it true, runs the save and clears
 * timeoutJob.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.facebook.debug.log.BLog

import kotlinx.coroutines.delay

internal suspend fun SessionRestoreInteractor.runSessionSaveWithTimeout(
    mode: SessionSaveMode,
    save: suspend () -> Unit
) {
  BLog.d("SessionRestoreInteractor", "storeSession: mode=$mode - starting timeout job")
  // Saving stays disabled until the delayed save runs
  enableSavingSession = false
  delay(30000)
  enableSavingSession = true
  save()
  // Cleared only after save returns; if save throws, timeoutJob stays set.
  timeoutJob = null
}
