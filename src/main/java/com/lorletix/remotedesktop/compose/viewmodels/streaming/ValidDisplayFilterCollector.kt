/*
 * Wraps a downstream collector and forwards only displays whose ID passes isValidDisplayId.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that filters for displays with a valid display ID. */
class ValidDisplayFilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Every value is cast to MrdsDisplay, so T must be that type or this throws.
    val display = value as MrdsDisplay
    if (isValidDisplayId(display.displayId)) {
      downstream.emit(value)
    }
  }
}
