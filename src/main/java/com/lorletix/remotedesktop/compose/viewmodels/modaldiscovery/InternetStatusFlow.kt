package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import com.lorletix.remotedesktop.data.model.networkstatus.NetworkStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This is our implementation of a custom flow to map the upstream [NetworkStatus] flow to
 * downstream internet status.
 */
class InternetStatusFlow(private val upstream: Flow<NetworkStatus>) : Flow<Boolean> {
  /**
   * Each collect call collects upstream anew and emits hasInternet for every status, repeats
   * included.
   */
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(InternetStatusMapCollector(collector))
  }
}
