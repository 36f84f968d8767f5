/*
 * Saves the session whenever the number of open windows drops, keeping the previous count in a
 * shared mutable int reference. The count is compared and then overwritten on each emission, so
 * when the window count grows only the cache changes.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class WindowsChangesCollector(
    private val numberOfPanels: Ref.IntRef,
    private val interactor: SessionRestoreInteractor,
    private val persistedServerUri: String,
    private val context: Context,
    private val computerName: String
) : FlowCollector<List<WindowContext>> {
  override suspend fun emit(windows: List<WindowContext>) {
    BLog.d("SessionRestoreInteractor", "listenToWindowsChanges: windows: $windows")
    BLog.d("SessionRestoreInteractor", "listenToWindowsChanges: cache: ${numberOfPanels.element}")
    // For example, a cache of 3 and a new list of 2 trigger a WAIT-mode save, while a cache of 2
    // and a list of 3 only set the cache to 3.
    if (numberOfPanels.element > windows.size) {
      interactor.storeSession(persistedServerUri, SessionSaveMode.WAIT)
      // A cache of 1 with a smaller list means the last window has just closed, so the saved toast
      // is shown as well.
      if (numberOfPanels.element == 1) {
        BLog.d("SessionRestoreInteractor", "listenToWindowsChanges: showing saved toast when last window is closed")
        interactor.showSavedToast(context, computerName)
      }
    }
    // The cache is updated after the check, so the next emission is compared against this list's
    // size.
    numberOfPanels.element = windows.size
  }
}
