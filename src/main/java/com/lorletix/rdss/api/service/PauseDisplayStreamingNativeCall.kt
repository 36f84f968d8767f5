/*
 * Wraps the native pause-streaming call for one display as a function returning the native int
 * code.
 */
package com.lorletix.rdss.api.service

internal class PauseDisplayStreamingNativeCall(
    private val service: RDSSNativeService,
    private val displayId: Long,
) : () -> Int {
    override fun invoke(): Int {
        return service.nativePauseDisplayStreaming(service.nativeInstance, displayId)
    }
}
