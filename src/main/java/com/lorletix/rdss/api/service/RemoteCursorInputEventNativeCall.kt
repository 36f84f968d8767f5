/*
 * Holds one cursor MotionEvent and its Latency value, and on invoke passes both to the native
 * cursor input call, returning its int code.
 */
package com.lorletix.rdss.api.service

import android.view.MotionEvent
import com.lorletix.rdss.model.remoteinput.Latency

internal class RemoteCursorInputEventNativeCall(
    private val service: RDSSNativeService,
    private val motionEvent: MotionEvent,
    private val latency: Latency,
) : () -> Int {
    override fun invoke(): Int {
        return service.nativeRemoteCursorInputEvent(
            service.nativeInstance,
            motionEvent,
            latency,
        )
    }
}
