package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.runtimeipc.CallServerRPCResult
import com.lorletix.runtimeipc.error
import com.lorletix.runtimeipc.isErr

/**
 * Lambda object to stop the discovery process.
 * This stops discovery on the client and clears the remote server changed event handler.
 */
internal class ServiceConnectionDiscoverServersStopDiscovery(private val connection: ServiceConnection) : () -> Unit {

    /**
     * Only an entry point for the function type; the work is in stopDiscovery.
     */
    override fun invoke() {
        this.stopDiscovery()
    }

    /**
     * Failures other than an uninitialised or disconnected client go to errorHandler as
     * ERROR_INSTANCE_NOT_CONNECTED, with -1 as the last argument.
     */
    private fun stopDiscovery() {
        BLog.i(connection.TAG, "stopDiscovery")
        // Whatever this call returns, the remote-server-changed handler is still unset below.
        val res = connection.client.stopDiscovery(newRequest(connection.client))
        if (res.isErr()) {
            BLog.e(connection.TAG, "stopDiscovery, has error [${res.error()}]")
            when (res.error()) {
                CallServerRPCResult.ERROR_CLIENT_NOT_INITIALIZED, CallServerRPCResult.ERROR_NOT_CONNECTED -> {
                    // no changes needed
                }

                else -> connection.errorHandler.invoke(
                    RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED),
                    "stopDiscovery",
                    -1L,
                )
            }
        }

        // unset the event handler
        connection.client.OnRemoteServerChangedEvent().unsetHandler()
    }
}
