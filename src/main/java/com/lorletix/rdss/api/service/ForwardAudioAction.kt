/*
 * Applies an audio forwarding flag and volume through either the SDK or the native layer, logging
 * the request, the result and any error.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog

/** Forwards audio state and volume to the SDK or native layer. */
private class ForwardAudioAction(
    private val forward: Boolean,
    private val volume: Float,
    private val service: RDSSNativeService,
) : () -> Unit {
  override fun invoke() {
    BLog.i(
        "RDSSNativeService",
        "forwardAudio [$forward], volume [$volume]",
    )
    val result =
        if (service.shouldUseJavaProvider()) {
          service.mrdsSDK.forwardAudio(forward, volume)
        } else {
          service.executeIntNativeMethod {
            service.nativeForwardAudio(service.nativeInstance, forward, volume)
          }
        }
    // Both paths produce a result that goes through the same logIfError check, and nothing else
    // happens on failure.
    BLog.i("RDSSNativeService", "forwardAudio result [$result]")
    service.logIfError(result, "RDSSNativeService::forwardAudio")
  }
}
