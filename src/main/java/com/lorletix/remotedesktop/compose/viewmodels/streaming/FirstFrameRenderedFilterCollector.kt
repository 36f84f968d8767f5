/*
 * Wraps a downstream collector and passes on only server events whose status is
 * FIRST_FRAME_RENDERED.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that filters for ServerEvent with status FIRST_FRAME_RENDERED. */
class FirstFrameRenderedFilterCollector<T>(private val downstream: FlowCollector<T>) :
    FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Every value is cast to ServerEvent, so T must be a ServerEvent or this throws.
    val serverEvent = value as ServerEvent
    // Events with any other status are dropped silently.
    if (serverEvent.status == StreamingStatus.FIRST_FRAME_RENDERED) {
      downstream.emit(value)
    }
  }
}
