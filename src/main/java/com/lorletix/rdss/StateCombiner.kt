/*
 * Merges the connection state flows into one, emitting the lowest state whenever any input
 * changes.
 */
package com.lorletix.rdss

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class StateCombiner(private val flowArray: Array<out Flow<IServiceConnection.State>>) :
    Flow<IServiceConnection.State> {

  override suspend fun collect(collector: FlowCollector<IServiceConnection.State>) {
    // Enums compare by declaration order, so [DISCONNECTED, CONNECTED] gives CONNECTED.
    val combineFlow = combine(*flowArray) { connectionStates -> connectionStates.min() }
    combineFlow.collect(collector)
  }

}
