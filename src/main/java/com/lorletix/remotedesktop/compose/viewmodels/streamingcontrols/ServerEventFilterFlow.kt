package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import com.lorletix.rdss.model.status.ServerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that filters server events for RECONNECTING, FIRST_FRAME_RENDERED, and STREAM_CLOSED status values.
 */
internal class ServerEventFilterFlow(private val upstream: Flow<ServerEvent>) : Flow<ServerEvent> {
    /**
     * Each collection starts its own upstream collection, wrapped in a fresh filter collector.
     */
    override suspend fun collect(collector: FlowCollector<ServerEvent>) {
        upstream.collect(ServerEventFilterCollector(collector))
    }
}
