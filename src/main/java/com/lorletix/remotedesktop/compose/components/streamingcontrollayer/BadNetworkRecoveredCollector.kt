/*
 * Forwards each BadNetworkQualityInfo downstream as a Boolean: true while the network is not
 * recovered, false once isNetworkRecovered is set.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo
import kotlinx.coroutines.flow.FlowCollector

class BadNetworkRecoveredCollector<T>(private val collector: FlowCollector<Boolean>) :
    FlowCollector<T> {
  override suspend fun emit(value: T) {
    collector.emit(!(value as BadNetworkQualityInfo).isNetworkRecovered)
  }
}
