/*
 * Collects each emitted display and pushes its saved name to the app menu. For every value it
 * reads the connected device's server URI and name, looks up the name stored for that display id,
 * and hands it to the activity's app menu IPC manager.
 */
package com.lorletix.remotedesktop.activity.main

import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.remotedesktop.data.repo.streaming.displayname.DisplayNameStorage
import kotlinx.coroutines.flow.FlowCollector

private class AppMenuDisplayCollector(private val activity: RemoteDesktopMainActivity) :
    FlowCollector<MrdsDisplay> {
  override suspend fun emit(value: MrdsDisplay) {
    // Both values are null when no device is connected.
    val serverUri =
        activity.connectionInteractor.connectedDevice.value?.server?.serverUri
    val serverName =
        activity.connectionInteractor.connectedDevice.value?.server?.serverName
    val manager = activity.appMenuIPCManager
    val displayName = DisplayNameStorage.getDisplayName(serverUri, serverName, value.displayId)
    manager.setContentDisplayName(displayName)
  }
}
