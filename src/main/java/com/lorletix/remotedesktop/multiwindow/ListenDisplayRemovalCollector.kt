/*
 * Confirms pending display removals: a DisplayInfo server event whose display id is in the
 * manager's pending set removes that id from the set.
 */
package com.lorletix.remotedesktop.multiwindow

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.status.ServerEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ListenDisplayRemovalCollector(private val manager: MultiWindowManager) :
    FlowCollector<ServerEvent> {
  override suspend fun emit(value: ServerEvent) {
    // Other event types, and DisplayInfo events without a display, are ignored.
    val displayInfo = (value as? ServerEvent.DisplayInfo) ?: return
    val displayId = displayInfo.display?.displayId ?: return
    if (displayId in manager._pendingDisplayRemovals.value) {
      BLog.i("MultiWindowManager", "display $displayId removal confirmed by desktop state update")
      manager._pendingDisplayRemovals.value = manager._pendingDisplayRemovals.value - displayId
    }
  }
}
