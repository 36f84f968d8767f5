/*
 * Wraps the native set-default-server call for one device id, returning the native int code.
 */
package com.lorletix.rdss.api.service

internal class SetDefaultServerNativeCall(
    private val service: RDSSNativeService,
    private val deviceId: String,
) : () -> Int {
    override fun invoke(): Int {
        return service.nativeSetDefaultServer(service.nativeInstance, deviceId)
    }
}
