/*
 * Holds one KeyEvent and its Latency value, and on invoke passes both to the native keyboard input
 * call, returning its int code.
 */
package com.lorletix.rdss.api.service

import android.view.KeyEvent
import com.lorletix.rdss.model.remoteinput.Latency

internal class RemoteKeyboardInputEventNativeCall(
    private val service: RDSSNativeService,
    private val keyEvent: KeyEvent,
    private val latency: Latency,
) : () -> Int {
    override fun invoke(): Int {
        return service.nativeRemoteKeyboardInputEvent(
            service.nativeInstance,
            keyEvent,
            latency,
        )
    }
}
