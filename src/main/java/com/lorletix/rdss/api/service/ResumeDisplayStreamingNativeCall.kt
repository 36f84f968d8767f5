/*
 * Wraps the native resume-streaming call for one display as a function returning the native int
 * code.
 */
package com.lorletix.rdss.api.service

internal class ResumeDisplayStreamingNativeCall(
    private val service: RDSSNativeService,
    private val displayId: Long,
) : () -> Int {
    override fun invoke(): Int {
        return service.nativeResumeDisplayStreaming(service.nativeInstance, displayId)
    }
}
