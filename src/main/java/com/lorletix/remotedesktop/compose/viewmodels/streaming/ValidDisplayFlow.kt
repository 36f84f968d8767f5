package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.display.MrdsDisplay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow operator that filters for displays with a valid display ID. */
class ValidDisplayFlow(private val sourceFlow: Flow<MrdsDisplay>) : Flow<MrdsDisplay> {
  override suspend fun collect(collector: FlowCollector<MrdsDisplay>) {
    // Each collect subscribes anew to sourceFlow, and invalid display IDs never reach the
    // collector.
    sourceFlow.collect(ValidDisplayFilterCollector(collector))
  }
}
