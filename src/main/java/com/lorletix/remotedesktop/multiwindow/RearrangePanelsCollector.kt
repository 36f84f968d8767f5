/*
 * Maps every window set it receives to REARRANGE_PANELS and ignores the set's contents.
 */
package com.lorletix.remotedesktop.multiwindow

import kotlinx.coroutines.flow.FlowCollector

class RearrangePanelsCollector(private val collector: FlowCollector<MultiWindowManager.LayoutReason>) :
        FlowCollector<Set<RDPAWindow>> {

    /**
     * An empty set still produces a rearrangement request.
     */
    override suspend fun emit(value: Set<RDPAWindow>) =
            collector.emit(
                    MultiWindowManager.LayoutReason.REARRANGE_PANELS
            )
}
