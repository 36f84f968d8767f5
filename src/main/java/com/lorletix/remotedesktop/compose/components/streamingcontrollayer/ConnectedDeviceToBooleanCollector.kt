/*
 * Emits whether a ConnectedDevice is present: a null upstream value emits false, and any non-null
 * device emits true.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import kotlinx.coroutines.flow.FlowCollector

class ConnectedDeviceToBooleanCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    collector.emit((value as ConnectedDevice?) != null)
  }
}
