/*
 * Turns a server event flow into a Boolean? flow by routing every upstream event through a
 * DisplayFrameMapCollector bound to this window and interactor.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.remotedesktop.windowcontext.WindowContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class DisplayFrameMapFlow(
    private val upstream: Flow<ServerEvent>,
    private val window: WindowContext,
    private val interactor: SessionRestoreInteractor
) : Flow<Boolean?> {

  override suspend fun collect(collector: FlowCollector<Boolean?>) {
    // Every collect call subscribes to upstream again, each time with a new wrapping collector.
    upstream.collect(
        DisplayFrameMapCollector(
            collector,
            window,
            interactor))
  }
}
