package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import com.lorletix.remotedesktop.data.model.networkstatus.NetworkStatus

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrapper class for internet flow that collects the [NetworkStatus] emitted by the upstream and
 * emits the internet status.
 */
class InternetStatusMapCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<NetworkStatus> {
  /**
   * Forwards one Boolean per status with no deduplication, so equal consecutive values reach
   * downstream.
   */
  override suspend fun emit(value: NetworkStatus) {
    collector.emit(value.hasInternet)
  }
}
