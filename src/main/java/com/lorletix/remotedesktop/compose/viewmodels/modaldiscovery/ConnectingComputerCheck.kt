/*
 * Predicate that answers true only when the given computer is null, meaning no computer is
 * connecting.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import com.lorletix.rdss.model.computer.MrdsRemoteComputer

class ConnectingComputerCheck : suspend (MrdsRemoteComputer?) -> Boolean {
  override suspend fun invoke(computer: MrdsRemoteComputer?): Boolean {
    return computer == null
  }
}
