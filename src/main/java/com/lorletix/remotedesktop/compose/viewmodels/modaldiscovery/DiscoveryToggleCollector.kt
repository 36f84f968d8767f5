/*
 * Collector that starts the view model's discovery jobs on true and cancels all of its jobs on
 * false.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import kotlinx.coroutines.flow.FlowCollector

class DiscoveryToggleCollector(private val viewModel: ModalDiscoveryViewModel) :
    FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    if (value) {
      viewModel.startDiscoveryJobs()
    } else {
      viewModel.cancelAllJobs()
    }
  }
}
