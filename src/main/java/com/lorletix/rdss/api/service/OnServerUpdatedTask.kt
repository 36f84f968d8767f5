/*
 * Sends a remote-computer update to every event listener. Pluggable devices are reported as
 * attached when their compatibility status is AVAILABLE and as detached for any other status; all
 * other server types get onUpdated.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus

internal suspend fun RDSSNativeService.onServerUpdatedTask(
    remoteComputer: MrdsRemoteComputer
) {
    if (remoteComputer.serverType.isPluggableDevice()) {
        remoteComputerEventsListeners.forEach { listener ->
            when (remoteComputer.compatibilityStatus) {
                MrdsRemoteServerCompatibilityStatus.AVAILABLE -> listener.onAttached(remoteComputer)
                else -> listener.onDetached(remoteComputer)
            }
        }
    } else {
        remoteComputerEventsListeners.forEach { listener -> listener.onUpdated(remoteComputer) }
    }
}
