/*
 * Reports the given server as DISCONNECTED to each registered remote-computer event listener,
 * without looking at anything else about it.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.computer.MrdsConnectionState

internal suspend fun RDSSNativeService.onConnectionCheckResultTask(serverId: String) {
    remoteComputerEventsListeners.forEach {
        it.onConnectionStatusChanged(
            remoteComputerId = serverId,
            connectionStatus = MrdsConnectionState.DISCONNECTED,
        )
    }
}
