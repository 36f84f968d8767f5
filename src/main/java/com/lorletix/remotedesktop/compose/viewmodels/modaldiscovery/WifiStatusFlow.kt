package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import com.lorletix.remotedesktop.data.model.networkstatus.NetworkStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This is our implementation of a custom flow to map the upstream [NetworkStatus] flow to
 * downstream wifi status.
 */
class WifiStatusFlow(private val upstream: Flow<NetworkStatus>) : Flow<Boolean> {
  /**
   * Each collect call collects upstream anew and emits hasWifi for every status, repeats included.
   */
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(WifiStatusMapCollector(collector))
  }
}
