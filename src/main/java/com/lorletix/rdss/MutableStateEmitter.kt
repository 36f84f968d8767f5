/*
 * Forwards each combined connection state into the manager's mutableState flow.
 */
package com.lorletix.rdss

import kotlinx.coroutines.flow.FlowCollector

internal class MutableStateEmitter(private val manager: ServiceConnectionManager) :
    FlowCollector<IServiceConnection.State>{
  override suspend fun emit(value: IServiceConnection.State) {
    manager.mutableState.emit(value)
  }
}
