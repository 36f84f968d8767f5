/*
 * Defers a native PCVR input update as a () -> Int, reading the keyboard and mouse flags from the
 * state only when invoked.
 */
package com.lorletix.rdss.api.service

import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState

internal class SetPCVRInputResult(
    private val service: RDSSNativeService,
    private val state: PCVRInputState,
) : () -> Int {
    override fun invoke(): Int = service.nativeSetPCVRInput(
        service.nativeInstance,
        state.keyboardEnabled,
        state.mouseEnabled,
    )
}
