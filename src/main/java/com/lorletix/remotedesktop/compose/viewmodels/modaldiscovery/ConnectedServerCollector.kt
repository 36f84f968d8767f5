/*
 * Collector that passes the server of each emitted connected device to the view model's device
 * interactor, or null when the device is null.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice

import kotlinx.coroutines.flow.FlowCollector

class ConnectedServerCollector(private val viewModel: ModalDiscoveryViewModel) :
    FlowCollector<ConnectedDevice?> {

  override suspend fun emit(value: ConnectedDevice?) {
    viewModel.deviceInteractor.updateConnectedServer(value?.server)
  }
}
