package com.lorletix.rdss.audio

import com.facebook.debug.log.BLog
import com.facebook.soloader.SoLoader

// JNI bridge to the native audio loopback library.
object RDAudioLoopbackJni {

  private const val TAG = "RDAudioLoopbackJni"

  /**
   * Runs once, on first use of the object. A load failure surfaces there, before any runCatching
   * below can catch it.
   */
  init {
    // Load the native library
    SoLoader.loadLibrary("rd_audio_loopback_jni")
  }

  /**
   * Start audio loopback between the specified input and output devices.
   *
   * @param inputDeviceId The device ID of the input audio device
   * @param outputDeviceId The device ID of the output audio device
   * @return true if the audio loopback started successfully, false otherwise
   */
  fun start(inputDeviceId: Int, outputDeviceId: Int): Boolean {
    // Every throwable from the native call, including link errors, is logged and turned into
    // false, so callers only ever get a Boolean.
    return runCatching {

          BLog.i(
              "RDAudioLoopbackJni",
              "start: inputDeviceId=$inputDeviceId, outputDeviceId=$outputDeviceId",
          )

          val result = nativeStart(inputDeviceId, outputDeviceId)
          if (!result) {
            BLog.w("RDAudioLoopbackJni", "Native audio loopback start returned false")
          }

          result
        }
        .onFailure { throwable ->
          BLog.w("RDAudioLoopbackJni", "Failed to start audio loopback: ${throwable.message}")
        }
        .getOrDefault(false)
  }

  /** Stop the audio loopback. */
  fun stop() {
    // Failures are logged and swallowed, and the caller gets no signal.
    runCatching {
          BLog.i("RDAudioLoopbackJni", "stop")
          nativeStop()
        }
        .onFailure { throwable ->
          BLog.w("RDAudioLoopbackJni", "Failed to stop audio loopback: ${throwable.message}")
        }
  }

  /**
   * This provides a way to adjust the gain of the audio loopback.
   *
   * @param gain The gain to set for the audio loopback
   */
  fun setGain(gain: Float) {
    // The gain is passed to native code unchecked; no range is enforced here.
    runCatching {
          BLog.i("RDAudioLoopbackJni", "setGain: gain=$gain")
          nativeSetGain(gain)
        }
        .onFailure { throwable ->
          BLog.w("RDAudioLoopbackJni", "Failed to set audio gain: ${throwable.message}")
        }
  }

  private external fun nativeStart(inputDeviceId: Int, outputDeviceId: Int): Boolean

  private external fun nativeStop()

  private external fun nativeSetGain(gain: Float)
}
