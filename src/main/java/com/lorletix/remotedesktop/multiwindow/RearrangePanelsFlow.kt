/*
 * Wraps a window-set flow so that each set it emits becomes a REARRANGE_PANELS layout reason.
 */
package com.lorletix.remotedesktop.multiwindow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RearrangePanelsFlow(private val source: Flow<Set<RDPAWindow>>) :
        Flow<MultiWindowManager.LayoutReason> {

    /**
     * Unlike NotEmptyFlow, this flow ignores what the set holds.
     */
    override suspend fun collect(collector: FlowCollector<MultiWindowManager.LayoutReason>) =
            source.collect(
                    RearrangePanelsCollector(
                            collector
                    )
            )
}
