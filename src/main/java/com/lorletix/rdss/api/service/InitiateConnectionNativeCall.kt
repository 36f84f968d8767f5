/*
 * Wraps the native connect call for one server as a function returning the native int code.
 */
package com.lorletix.rdss.api.service

internal class InitiateConnectionNativeCall(
    private val service: RDSSNativeService,
    private val serverId: String,
) : () -> Int {
    override fun invoke(): Int {
        return service.nativeInitiateConnection(service.nativeInstance, serverId)
    }
}
