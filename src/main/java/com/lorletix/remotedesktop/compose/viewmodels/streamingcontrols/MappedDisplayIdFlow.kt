/*
 * Turns a flow of MrdsDisplay into a flow of their displayIds, collected only when this flow is.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import com.lorletix.rdss.model.display.MrdsDisplay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedDisplayIdFlow(
  private val flow: Flow<MrdsDisplay>,
) : Flow<Long> {
  override suspend fun collect(collector: FlowCollector<Long>) {
    // Forwards each emission one-to-one, in upstream order.
    flow.collect { value -> collector.emit(value.displayId) }
  }
}
