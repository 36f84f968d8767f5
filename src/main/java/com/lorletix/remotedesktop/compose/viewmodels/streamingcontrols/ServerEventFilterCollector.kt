package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * A filter flow collector that passes on only server events with specific streaming status values.
 */
internal class ServerEventFilterCollector(private val downstream: FlowCollector<ServerEvent>) : FlowCollector<ServerEvent> {
    override suspend fun emit(value: ServerEvent) {
        // Events with any other status are dropped. The three listed statuses pass through
        // unchanged and in upstream order.
        when (value.status) {
            StreamingStatus.RECONNECTING,
            StreamingStatus.FIRST_FRAME_RENDERED,
            StreamingStatus.STREAM_CLOSED,
            -> downstream.emit(value)
            else -> Unit
        }
    }
}
