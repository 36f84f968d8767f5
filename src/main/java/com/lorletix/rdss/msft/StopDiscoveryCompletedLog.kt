/*
 * Completion callback for stopDiscovery that only logs an info message.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog

internal object StopDiscoveryCompletedLog : () -> Unit {
  override fun invoke() {
    BLog.i("mrds.sdk.ServiceConnectionV2", "awaitClose, stopDiscovery completed")
  }
}
