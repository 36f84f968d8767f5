/*
 * Exposes a flow of monitor lists as a flow of layouts, with each list converted by
 * MonitorLayoutCollector when the flow is collected.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MonitorLayoutFlow(private val monitorFlow: Flow<List<MonitorInfo>>) : Flow<MonitorLayoutInfo> {
  override suspend fun collect(collector: FlowCollector<MonitorLayoutInfo>) {
    monitorFlow.collect(MonitorLayoutCollector(collector))
  }
}
