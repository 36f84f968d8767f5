package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector class for DetachedSettingsFlow. Passes emitted value through only when the
 * detached settings refactor gate is enabled; otherwise emits false.
 */
class DetachedSettingsCollector(
    private val collector: FlowCollector<Boolean>,
    private val model: StreamingControlsViewModel) : FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    // The gate is read on every emission, so a change to it affects only later values.
    collector.emit(value && model.gateKeepers.detachedSettingsRefactor)
  }
}
