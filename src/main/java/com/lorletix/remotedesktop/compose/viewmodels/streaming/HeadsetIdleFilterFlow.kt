/*
 * A flow that collects its source through the true-only filter, so its collectors receive only the
 * source's true values.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class HeadsetIdleFilterFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HeadsetIdleFilterCollector(collector))
    }
}
