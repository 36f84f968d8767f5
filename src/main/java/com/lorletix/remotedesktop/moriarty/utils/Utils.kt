/*
 * Converts a remote computer model into a ServerInfo with numeric status and type codes, using the
 * optional connected device to tell whether this computer is the one currently connected.
 */
package com.lorletix.remotedesktop.moriarty.utils

import com.lorletix.rd.aidl.ServerInfo
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice

fun MrdsRemoteComputer.toServerInfo(
    connectedDevice:
        ConnectedDevice? =
        null,
): ServerInfo {
  val serverInfo: ServerInfo = ServerInfo()
  serverInfo.id = this.serverUri
  serverInfo.name = this.serverName
  serverInfo.status =
      when {
        connectedDevice?.server?.serverUri == this.serverUri &&
            (connectedDevice?.hasEstablishedConnection ?: false) ->
            2
        connectedDevice?.server?.serverUri == this.serverUri -> 1
        this.compatibilityStatus == MrdsRemoteServerCompatibilityStatus.AVAILABLE ->
            3
        else -> 0
      }
  serverInfo.type =
      when (this.serverType) {
        MrdsServiceType.MQRD -> 1
        MrdsServiceType.MRLink -> 2
        MrdsServiceType.HDMI -> 3
        MrdsServiceType.DPIN -> 4
        else -> 0
      }
  return serverInfo
}
