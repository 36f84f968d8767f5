/*
 * Re-emits only the true values of its upstream Boolean flow by collecting it through
 * WindowsPositionedFilterCollector.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WindowsPositionedFilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(WindowsPositionedFilterCollector(collector))
    }
}
