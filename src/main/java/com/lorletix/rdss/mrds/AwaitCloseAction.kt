/*
 * Callable action that, when invoked, asks the shared connection to disconnect from the stored
 * computer under a newly created request id.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog

class AwaitCloseAction(
    private val serviceConnection: ServiceConnection,
    private val computerId: String
) : () -> Unit {
    override fun invoke() {
        BLog.i(serviceConnection.TAG, "connectToRemoteServer, awaitClose")
        val serviceConn = serviceConnection
        val requestId = newRequestId()
        serviceConn.disconnectFromServer_(requestId, computerId, "connectToRemoteServer, awaitClose")
    }
}
