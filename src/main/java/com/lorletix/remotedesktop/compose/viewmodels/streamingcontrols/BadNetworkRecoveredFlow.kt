package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of booleans that is true while the network has not recovered.
 * The inner collector is [BadNetworkRecoveredCollector], which negates
 * BadNetworkQualityInfo.isNetworkRecovered and forwards to the downstream collector.
 */
class BadNetworkRecoveredFlow(
    private val upstream: Flow<BadNetworkQualityInfo>
) : Flow<Boolean> {
  /**
   * Each collect subscribes to upstream again with a new wrapper, and values are forwarded in
   * order without buffering.
   */
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(BadNetworkRecoveredCollector(collector))
  }
}
