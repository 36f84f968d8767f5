/*
 * Contract for server discovery, with a separate Moriarty path whose start is tracked by a flag;
 * paired servers are published as a StateFlow that callers can observe.
 */
package com.lorletix.rdss.api

import com.lorletix.rdss.model.computer.MrdsRemoteComputer

import kotlinx.coroutines.flow.StateFlow

interface DiscoveryAPI {
  fun startDiscovery()

  fun stopDiscovery()

  fun startDiscoveryForMoriarty()

  fun resetDiscoveryForMoriarty()

  fun unregisterServer(remoteComputerId: String)

  val pairedServers: StateFlow<List<MrdsRemoteComputer>>

  val hasDiscoveryStartedForMoriarty: Boolean
}
