/*
 * Forwards a list to the wrapped collector only when it holds exactly one element, and drops lists
 * of any other size.
 */
package com.lorletix.remotedesktop.multiwindow

import kotlinx.coroutines.flow.FlowCollector

class SingleWindowListCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as List<*>).size == 1) {
            collector.emit(value)
        }
    }
}
