/*
 * Emits true only when the upstream Boolean and the detachedSettingsRefactor gate are both true;
 * the gate is read through Lazy only for true values.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.facebook.kinject.Lazy
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.flow.FlowCollector

class GateKeeperRefactorCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val gateKeepers: Lazy<GateKeepers>
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    collector.emit(value as Boolean && gateKeepers.get().detachedSettingsRefactor)
  }
}
