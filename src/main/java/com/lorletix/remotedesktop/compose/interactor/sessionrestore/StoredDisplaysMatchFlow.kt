/*
 * Wraps an upstream flow of window lists so that each collector receives only lists whose size
 * matches the stored displays. Every collect call restarts the upstream collection with a fresh
 * filtering collector.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.remotedesktop.data.model.streamingsession.SessionDisplay
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class StoredDisplaysMatchFlow(
    private val upstream: Flow<List<WindowContext>>,
    private val storedDisplays: List<SessionDisplay>
) : Flow<List<WindowContext>> {
  override suspend fun collect(collector: FlowCollector<List<WindowContext>>) {
    upstream.collect(StoredDisplaysMatchCollector(collector, storedDisplays))
  }
}
