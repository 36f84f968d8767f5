/*
 * Exposes a server event flow as layout reasons by giving each collector a
 * ServerEventReasonCollector bound to one manager.
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.rdss.model.status.ServerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServerEventReasonFlow(
    private val source: Flow<ServerEvent>,
    private val manager: MultiWindowManager
) : Flow<MultiWindowManager.LayoutReason> {

    /**
     * Each separate collection repeats the canShowNextDisplay update for every first-frame event.
     */
    override suspend fun collect(collector: FlowCollector<MultiWindowManager.LayoutReason>) =
        source.collect(
            ServerEventReasonCollector(
                collector,
                manager
            )
        )
}
