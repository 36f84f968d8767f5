/*
 * Declares the one call that reports a refreshed list of remote computers.
 */
package com.lorletix.remotedesktop.analytics

import com.lorletix.rdss.model.computer.MrdsRemoteComputer

interface IModalDiscoveryTelemetry {
  fun logRemoteComputersUpdated(servers: List<MrdsRemoteComputer>, tag: String)
}
