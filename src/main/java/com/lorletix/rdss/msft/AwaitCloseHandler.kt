/*
 * Invoked with no arguments, it logs and then asks the service to disconnect this handler's
 * computer, passing the same log text along.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog

internal class AwaitCloseHandler(private val service:ServiceConnectionV2, private val computerId:String) : () -> Unit  {
  override operator fun invoke() {
    BLog.i("mrds.sdk.ServiceConnectionV2", "awaitClose, disconnectFromServer")
    service.disconnectFromServer_(computerId, "awaitClose, disconnectFromServer")
  }
}
