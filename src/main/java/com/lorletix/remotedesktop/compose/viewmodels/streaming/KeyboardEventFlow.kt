/*
 * Cold flow that subscribes to its source on each collect and delivers only keyboard activity
 * events.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow operator that filters for keyboard activity events only. */
class KeyboardEventFlow(private val sourceFlow: Flow<UserActivityEventInfo>) :
    Flow<UserActivityEventInfo> {
  override suspend fun collect(collector: FlowCollector<UserActivityEventInfo>) {
    // Each collection gets its own filter wrapping the caller's collector.
    sourceFlow.collect(KeyboardEventFilterCollector(collector))
  }
}
