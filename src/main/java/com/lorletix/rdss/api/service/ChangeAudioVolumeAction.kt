/*
 * Applies the stored volume when invoked, through the Java SDK provider or otherwise the native
 * method, then logs the result and hands it to logIfError.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog

internal class ChangeAudioVolumeAction(
    private val volume: Float,
    private val service: RDSSNativeService,
) : () -> Unit {
  override fun invoke() {
    BLog.i("RDSSNativeService", "changeAudioVolume [$volume]")
    // Provider selection here takes no device id.
    val result =
        if (service.shouldUseJavaProvider()) {
          service.mrdsSDK.changeAudioVolume(volume)
        } else {
          service.executeIntNativeMethod {
            service.nativeChangeAudioVolume(service.nativeInstance, volume)
          }
        }
    BLog.i("RDSSNativeService", "changeAudioVolume result [$result]")
    service.logIfError(result, "RDSSNativeService::changeAudioVolume")
  }
}
