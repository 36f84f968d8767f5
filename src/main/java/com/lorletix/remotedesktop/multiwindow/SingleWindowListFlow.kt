/*
 * A Flow of window lists that yields only the lists holding exactly one WindowContext, filtering
 * the source on each collection.
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SingleWindowListFlow(private val source: Flow<List<WindowContext>>) :
    Flow<List<WindowContext>> {
    override suspend fun collect(collector: FlowCollector<List<WindowContext>>) {
        source.collect(SingleWindowListCollector(collector))
    }
}
