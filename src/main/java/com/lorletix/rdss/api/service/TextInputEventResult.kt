/*
 * Defers sending a text input event and its latency data to native code, returning the native
 * integer status when invoked.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.remoteinput.Latency

internal class TextInputEventResult(
    private val service: RDSSNativeService,
    private val text: String,
    private val latency: Latency
) : () -> Int {

    override fun invoke(): Int {
        return service.nativeTextInputEvent(service.nativeInstance, text, latency)
    }
}
