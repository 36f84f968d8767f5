/*
 * Tells onConnectStateChanged that computerId is INITIATED; it only calls the callback, so it
 * never actually suspends.
 */
package com.lorletix.rdss.api.internal

import com.lorletix.rdss.model.computer.MrdsConnectionState

internal suspend fun initiateConnection(
    onConnectStateChanged: ((String, MrdsConnectionState) -> Unit),
    computerId: String
) {
  onConnectStateChanged(computerId, MrdsConnectionState.INITIATED)
}
