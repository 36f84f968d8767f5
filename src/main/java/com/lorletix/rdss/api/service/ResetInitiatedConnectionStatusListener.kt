/*
 * Passes a server's connection state change to the service's onConnectToServerStatusChanged as the
 * state's numeric code, not the enum.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.computer.MrdsConnectionState

internal class ResetInitiatedConnectionStatusListener(private val service: RDSSNativeService) :
    (String, MrdsConnectionState) -> Unit {
    override fun invoke(serverId: String, connectionStatus: MrdsConnectionState) {
        service.onConnectToServerStatusChanged(serverId, connectionStatus.code)
    }
}
