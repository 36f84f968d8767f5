/*
 * Limits upstream server events to those with FIRST_FRAME_RENDERED status by collecting upstream
 * through a FirstFrameCollector.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.rdss.model.status.ServerEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FirstFrameFlow(
    private val upstream: Flow<ServerEvent>
) : Flow<ServerEvent> {

  override suspend fun collect(collector: FlowCollector<ServerEvent>) {
    upstream.collect(
        FirstFrameCollector(collector)
    )
  }
}
