/*
 * Adapts a Boolean collector to accept window sets and passes on only whether each set is
 * non-empty.
 */
package com.lorletix.remotedesktop.multiwindow

import kotlinx.coroutines.flow.FlowCollector

class NotEmptyCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<Set<RDPAWindow>> {

    override suspend fun emit(value: Set<RDPAWindow>) =
            collector.emit(
                    value.isNotEmpty()
            )
}
