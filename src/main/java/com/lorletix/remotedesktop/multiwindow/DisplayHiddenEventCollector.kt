/*
 * Filters a stream of server events, forwarding only DISPLAY_HIDDEN ones to the wrapped collector.
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.flow.FlowCollector

class DisplayHiddenEventCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Casts each value to ServerEvent, so emit throws if T is anything else.
        when ((value as ServerEvent).status) {
            StreamingStatus.DISPLAY_HIDDEN -> {
                collector.emit(value)
            }

            else -> {
                return
            }
        }
    }
}
