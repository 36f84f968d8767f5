package com.lorletix.rdss.api.internal

import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.model.computer.MrdsRemoteComputer

import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryEventCollector(
    private val sdk: MrdsSDK,
    private val callback: ((MrdsRemoteComputer) -> Unit)
) : FlowCollector<DiscoveryEvent> {

  /**
   * The computer's entry in detectedComputers is replaced, or dropped on DeviceUnplugged, before the
   * callback runs, so the callback already finds the list updated. An unavailable computer keeps
   * its entry, so calls for it still reach this provider.
   */
  override suspend fun emit(event: DiscoveryEvent) {
    val computer = makeMrdsRemoteComputer(event)
    sdk.detectedComputers.removeIf { it.serverUri == computer.serverUri }
    if (event !is DiscoveryEvent.DeviceUnplugged) sdk.detectedComputers.add(computer)
    callback(computer)
  }
}
