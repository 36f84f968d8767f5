package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector class for BadNetworkRecoveredFlow. Maps BadNetworkQualityInfo to Boolean
 * via the negation of isNetworkRecovered and forwards to the downstream collector.
 */
class BadNetworkRecoveredCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<BadNetworkQualityInfo> {
  /**
   * True means the network is still bad; a recovered update maps to false.
   */
  override suspend fun emit(badNetwork: BadNetworkQualityInfo) {
    collector.emit(!badNetwork.isNetworkRecovered)
  }
}
