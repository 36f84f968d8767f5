/*
 * Passes an event on to the wrapped collector only when its status is FIRST_FRAME_RENDERED, and
 * drops every other event.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus

import kotlinx.coroutines.flow.FlowCollector

internal class FirstFrameCollector (
    private val collector: FlowCollector<ServerEvent>) : FlowCollector<ServerEvent> {

  override suspend fun emit(value: ServerEvent) {
    // The status is compared by identity with ===, not by equality.
    if (value.status === StreamingStatus.FIRST_FRAME_RENDERED) {
      collector.emit(value)
    }
  }
}
