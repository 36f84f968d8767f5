/*
 * Callback that logs, then stops discovery through the connection's service proxy, with
 * StopDiscoveryCompletedLog logging completion.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog

internal class AwaitCloseStopDiscovery(private val serviceConnection: ServiceConnectionV2) : () -> Unit {
  override fun invoke() {
    BLog.i("mrds.sdk.ServiceConnectionV2", "awaitClose, stopDiscovery")
    serviceConnection.serviceProxy.stopDiscovery(StopDiscoveryCompletedLog)
  }
}
