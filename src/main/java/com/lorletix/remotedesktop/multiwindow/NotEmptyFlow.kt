/*
 * Turns a window-set flow into a Boolean flow by wrapping each downstream collector in
 * NotEmptyCollector.
 */
package com.lorletix.remotedesktop.multiwindow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotEmptyFlow(private val source: Flow<Set<RDPAWindow>>) :
        Flow<Boolean> {

    /**
     * Nothing runs until collect is called, and each call collects the source again.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(
            NotEmptyCollector(
                collector
            )
        )
}
