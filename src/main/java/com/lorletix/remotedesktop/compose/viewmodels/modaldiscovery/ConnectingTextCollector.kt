/*
 * Resolves each emitted string resource id to text and stores it under one server id in the view
 * model's connecting-text map, replacing the map with a copy.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import android.app.Application

import kotlinx.coroutines.flow.FlowCollector

class ConnectingTextCollector(
    private val viewModel: ModalDiscoveryViewModel,
    private val serverId: String,
    private val context: Application
) : FlowCollector<Int> {

  override suspend fun emit(value: Int) {
    viewModel._connectingDeviceText.value =
        viewModel._connectingDeviceText.value.toMutableMap().apply {
          put(serverId, context.resources.getString(value))
        }
  }
}
