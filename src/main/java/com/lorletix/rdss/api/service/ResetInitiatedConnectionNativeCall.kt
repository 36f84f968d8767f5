/*
 * Wraps the native reset of an initiated connection for one server, returning the native int code.
 */
package com.lorletix.rdss.api.service

internal class ResetInitiatedConnectionNativeCall(
    private val service: RDSSNativeService,
    private val serverId: String,
) : () -> Int {
    override fun invoke(): Int {
        return service.nativeResetInitiatedConnection(service.nativeInstance, serverId)
    }
}
