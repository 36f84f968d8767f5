/*
 * Keeps an observable list of paired remote computers that is rebuilt from callbacks of the native
 * service's listener, which is registered at construction. Entries are matched by `serverUri`.
 * Every change assigns a new list to the flow, so collectors of `pairedServers` see each change.
 * Discovery start and stop are forwarded to the native service only when it reports itself
 * initialized. When discovery stops, the list is emptied.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog
import com.lorletix.rdss.api.DiscoveryAPI
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.config.IRDSSConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private const val TAG = "RDSSDiscoveryService"

internal class RDSSDiscoveryService(
  private val rdssNativeService: RDSSNativeService,
  private val config: IRDSSConfig,
  private val coroutineScope: CoroutineScope
) : DiscoveryAPI {
  private var hasDiscoveryStarted: Boolean? = null
  override val hasDiscoveryStartedForMoriarty: Boolean
    get() = rdssNativeService.hasDiscoveryStartedForMoriarty
  /**
   * StateFlow emits only when a new value is assigned, so every callback below replaces the list
   * rather than editing it in place.
   */
  private val _pairedServers = MutableStateFlow<List<MrdsRemoteComputer>>(emptyList())
  override val pairedServers: StateFlow<List<MrdsRemoteComputer>> = _pairedServers
  private val serviceListener = object : RemoteComputerListener {
    override fun onAttached(device: MrdsRemoteComputer) {
      BLog.d(TAG, "onAttached: ${device.serverUri}")
      // `+=` builds a new list with the device appended. URIs are not checked for duplicates, so
      // attaching the same URI twice leaves two entries.
      _pairedServers.value += device
    }

    override fun onDetached(device: MrdsRemoteComputer) {
      BLog.d(TAG, "onDetached: ${device.serverUri}")
      _pairedServers.value = _pairedServers.value.toMutableList().also {
        it.removeIf { s -> s.serverUri == device.serverUri }
      }
    }

    override fun onUpdated(remoteComputer: MrdsRemoteComputer) {
      BLog.d(TAG, "onUpdated: ${remoteComputer.serverUri}")
      // The old entry's connection status is carried into the replacement. An update for an
      // unknown URI is simply added with a null prior status.
      val existingServer = _pairedServers.value.firstOrNull { it.serverUri == remoteComputer.serverUri }
      _pairedServers.value = _pairedServers.value.toMutableList().also {
        if (existingServer != null) {
          it.remove(existingServer)
        }
        // The replacement goes to the end, so updating A in [A, B] yields [B, A'].
        it.add(remoteComputer.mutateConnectionStatus(existingServer?.connectionStatus))
      }
    }

    override fun onRemoved(remoteComputerId: String) {
      _pairedServers.value = _pairedServers.value.toMutableList().also {
        // The id is compared with `serverUri`, so ids here are server URIs.
        it.removeIf { s -> s.serverUri == remoteComputerId }
      }
    }

    override fun onConnectionStatusChanged(
      remoteComputerId: String,
      connectionStatus: MrdsConnectionState
    ) {
      BLog.d(TAG, "onConnectionStatusChanged: $remoteComputerId, $connectionStatus")
      val existingServer = _pairedServers.value.firstOrNull { it.serverUri == remoteComputerId }
      _pairedServers.value = _pairedServers.value.toMutableList().also {
        if (existingServer != null) {
          it.remove(existingServer)
        }
        // A status change for a URI not in the list is dropped rather than added.
        val remoteComputer = existingServer?.mutateConnectionStatus(connectionStatus)
        if (remoteComputer != null) {
          it.add(remoteComputer)
        }
      }
    }
    
    override fun onDiscoveryStopped() {
      BLog.i(TAG, "onDiscoveryStopped: calling cleanup to prevent stale connection state")
      cleanup()
    }
  }

  init {
    rdssNativeService.addRemoteComputerEventsListener(serviceListener)
  }

  override fun startDiscovery() {
    BLog.d(TAG, "startDiscovery")
    // When the service is not initialized, the native call is skipped and not retried here.
    if (rdssNativeService.isInitialized().value) {
      rdssNativeService.startDiscovery()
    }
    this.hasDiscoveryStarted = true
  }

  override fun startDiscoveryForMoriarty() {
    BLog.d(TAG, "startDiscoveryForMoriarty")
    if (rdssNativeService.isInitialized().value) {
      rdssNativeService.startDiscoveryForMoriarty()
    } else {
      // Records the request on the native service, which is where `hasDiscoveryStartedForMoriarty`
      // reads from.
      rdssNativeService.hasDiscoveryStartedForMoriarty = true
    }
    this.hasDiscoveryStarted = true
  }

  override fun stopDiscovery() {
    if (rdssNativeService.isInitialized().value) {
      rdssNativeService.stopDiscovery()
    }
    this.hasDiscoveryStarted = false
  }

  override fun resetDiscoveryForMoriarty() {
    BLog.i(TAG, "resetDiscoveryForMoriarty")
    // Only clears the flag; no native discovery call is made.
    rdssNativeService.hasDiscoveryStartedForMoriarty = false
  }

  override fun unregisterServer(remoteComputerId: String) {
    // The local list is not changed here; it changes only through listener callbacks.
    rdssNativeService.unregisterServer(remoteComputerId)
  }

  private fun cleanup() {
    _pairedServers.value = emptyList()
  }
}
