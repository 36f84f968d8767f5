/*
 * Cold flow that, on each collect, subscribes to the source and delivers only FIRST_FRAME_RENDERED
 * events.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.status.ServerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow operator that filters for events with status FIRST_FRAME_RENDERED. */
class FirstFrameRenderedFlow(private val sourceFlow: Flow<ServerEvent>) : Flow<ServerEvent> {
  override suspend fun collect(collector: FlowCollector<ServerEvent>) {
    // A new filter wraps each collector, so separate collections share no state.
    sourceFlow.collect(FirstFrameRenderedFilterCollector(collector))
  }
}
