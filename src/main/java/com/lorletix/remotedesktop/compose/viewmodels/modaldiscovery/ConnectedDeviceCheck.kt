/*
 * Predicate that answers true only when the given connected device is null, meaning nothing is
 * connected.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice

class ConnectedDeviceCheck : suspend (ConnectedDevice?) -> Boolean {
  override suspend fun invoke(device: ConnectedDevice?): Boolean {
    return device == null
  }
}
