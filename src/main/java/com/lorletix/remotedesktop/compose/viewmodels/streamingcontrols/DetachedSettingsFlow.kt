package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the given flow value but forces false when the detached settings refactor
 * gate is disabled. The downstream collector is a [DetachedSettingsCollector] instance.
 */
class DetachedSettingsFlow(
    private val upstream: Flow<Boolean>,
    private val model: StreamingControlsViewModel
) : Flow<Boolean> {
  /**
   * Each collection wraps its own downstream; values keep their order and are only ANDed with the
   * gate.
   */
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(DetachedSettingsCollector(collector, model))
  }
}
