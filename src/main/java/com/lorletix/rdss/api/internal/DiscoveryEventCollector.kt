package com.lorletix.rdss.api.internal

import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.model.computer.MrdsRemoteComputer

import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryEventCollector(
    private val sdk: MrdsSDK,
    private val callback: ((MrdsRemoteComputer) -> Unit)
) : FlowCollector<DiscoveryEvent> {

  /**
   * The computer is added to detectedComputers before the callback runs, so the callback already
   * finds it there.
   */
  override suspend fun emit(event: DiscoveryEvent) {
    val computer = makeMrdsRemoteComputer(event)
    sdk.detectedComputers.add(computer)
    callback(computer)
  }
}
