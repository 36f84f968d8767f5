/*
 * Translates server streaming events into layout reasons: a source resolution change becomes
 * DISPLAY_CHANGED and a first rendered frame becomes FIRST_FRAME_RENDERED, and every other status
 * emits nothing.
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.flow.FlowCollector

class ServerEventReasonCollector(
        private val collector: FlowCollector<MultiWindowManager.LayoutReason>,
        private val manager: MultiWindowManager
) : FlowCollector<ServerEvent> {

    override suspend fun emit(value: ServerEvent) {
        val reason = when (value.status) {
            StreamingStatus.SOURCE_RESOLUTION_CHANGED -> MultiWindowManager.LayoutReason.DISPLAY_CHANGED
            StreamingStatus.FIRST_FRAME_RENDERED -> {
                // This is set before the reason is emitted, so code reacting to
                // FIRST_FRAME_RENDERED already sees the flag as true.
                manager.canShowNextDisplay.value = true
                MultiWindowManager.LayoutReason.FIRST_FRAME_RENDERED
            }
            // Other statuses don't affect the layout and are dropped.
            else -> return
        }
        collector.emit(reason)
    }
}
