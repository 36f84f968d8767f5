/*
 * Wraps native unregistration of the server with the given device id, returning the native call's
 * integer result.
 */
package com.lorletix.rdss.api.service

internal class UnregisterServerResult(private val service: RDSSNativeService, private val deviceId: String) : () -> Int {

    override fun invoke(): Int {
        return service.nativeUnregisterServer(service.nativeInstance, deviceId)
    }
}
