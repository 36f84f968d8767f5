/*
 * Wraps the native cursor-visibility call with a fixed flag as a function returning the native int
 * code.
 */
package com.lorletix.rdss.api.service

internal class SetCursorVisibilityNativeCall(
    private val service: RDSSNativeService,
    private val visible: Boolean,
) : () -> Int {
    override fun invoke(): Int {
        return service.nativeSetCursorVisibility(service.nativeInstance, visible)
    }
}
