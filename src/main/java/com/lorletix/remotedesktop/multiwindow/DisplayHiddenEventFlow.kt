/*
 * A Flow over server events that yields only DISPLAY_HIDDEN events, filtering the source on each
 * collection through DisplayHiddenEventCollector.
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.rdss.model.status.ServerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DisplayHiddenEventFlow(private val source: Flow<ServerEvent>) : Flow<ServerEvent> {
    override suspend fun collect(collector: FlowCollector<ServerEvent>) {
        source.collect(DisplayHiddenEventCollector(collector))
    }
}
