/*
 * Maps each set of open windows to a Boolean that is true when it contains RDPA or
 * DISCOVERY_DIALOGS; an empty set yields false.
 */
package com.lorletix.remotedesktop.multiwindow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DiscoveryModalFlow(private val upstream: Flow<Set<RDPAWindow>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
      upstream.collect { openWindows ->
        val showDiscoveryModal =
            openWindows.any { it == RDPAWindow.RDPA || it == RDPAWindow.DISCOVERY_DIALOGS }
        collector.emit(showDiscoveryModal)
      }
    }
  }
