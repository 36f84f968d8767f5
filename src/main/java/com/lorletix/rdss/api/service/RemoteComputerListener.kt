package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteComputer

/**
 * Only onDiscoveryStopped has a default empty body, so implementers must override the other five
 * callbacks. onRemoved and onConnectionStatusChanged identify the computer by id only, while
 * onAttached, onDetached and onUpdated pass the full MrdsRemoteComputer.
 */
interface RemoteComputerListener {
  /** The callback indicates that a remote computer has been attached. */
  fun onAttached(device: MrdsRemoteComputer)

  /** The callback indicates that a remote computer has been detached. */
  fun onDetached(device: MrdsRemoteComputer)

  /**
   * The callback indicates that the connection status has been changed.
   * @param remoteComputerId the id of the remote computer that the status has changed on.
   * @param connectionStatus the exact connection status for the remote computer.
   */
  fun onConnectionStatusChanged(remoteComputerId: String, connectionStatus: MrdsConnectionState)

  /**
   * The callback indicates a remote computer has been updated.
   * @param remoteComputer the remote computer info that got updated
   */
  fun onUpdated(remoteComputer: MrdsRemoteComputer)

  /**
   * The callback indicates a remote computer has been removed.
   * @param remoteComputerId the ID of the remote computer that needs to be removed
   */
  fun onRemoved(remoteComputerId: String)

  /**
   * The callback indicates the discovery is stopped
   */
  fun onDiscoveryStopped() {}
}
