/*
 * Wraps a downstream collector and forwards only the values that are true, casting each value to
 * Boolean; false values are dropped.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import kotlinx.coroutines.flow.FlowCollector

class WindowsPositionedFilterCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value as Boolean) {
            collector.emit(value)
        }
    }
}
