/*
 * Wraps a native resolution change for one display id as a callable that returns the native
 * integer result.
 */
package com.lorletix.rdss.api.service

internal class SetResolutionResult(
    private val service: RDSSNativeService,
    private val displayId: Long,
    private val width: Int,
    private val height: Int,
) : () -> Int {

    override fun invoke(): Int {
        return service.nativeSetResolution(service.nativeInstance, displayId, width, height)
    }
}
