/*
 * Forwards a window list downstream only when its count equals the number of stored displays, and
 * silently drops lists of any other size.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.remotedesktop.data.model.streamingsession.SessionDisplay
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.flow.FlowCollector

internal class StoredDisplaysMatchCollector(
    private val collector: FlowCollector<List<WindowContext>>,
    private val storedDisplays: List<SessionDisplay>
) : FlowCollector<List<WindowContext>> {

  override suspend fun emit(currentDisplays: List<WindowContext>) {
    // Only the count is compared; for example, with two stored displays any two windows pass,
    // whatever their sizes or ids.
    if (currentDisplays.size == storedDisplays.size) {
      collector.emit(currentDisplays)
    }
  }
}
