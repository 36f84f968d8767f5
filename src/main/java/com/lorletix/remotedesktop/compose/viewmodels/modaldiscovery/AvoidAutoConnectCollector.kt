package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class AvoidAutoConnectCollector(private val viewModel: ModalDiscoveryViewModel) :
    FlowCollector<String> {

  override suspend fun emit(computerId: String) {
    // An empty id skips both the wait and the call, so auto-connect is left as it is.
    if (computerId.isNotEmpty()) {
      // Give the server time to start up before turning off auto-connect.
      delay(1500)
      viewModel.deviceInteractor.avoidAutoConnect()
    }
  }
}
