package com.meta.usbvideo

import android.content.Context
import android.media.AudioManager
import android.view.Surface
import com.meta.usbvideo.usb.AudioStreamingConnection
import com.meta.usbvideo.usb.VideoFormat
import com.meta.usbvideo.usb.VideoStreamingConnection

/**
 * Facade over the libuvc based native library "usbvideo" (loaded by its users): UVC video into a
 * Surface and UAC audio to the speaker, from a device opened through UsbManager. The native side
 * returns null on success or the reason of a failure.
 */
object UsbVideoNativeLibrary {

  /** Bus speed of the device the video stream was last connected to. */
  val usbSpeed: UsbSpeed
    get() = UsbSpeed.fromCode(getUsbSpeedNative())

  fun connectUsbVideoStreaming(
      context: Context,
      videoStreamingConnection: VideoStreamingConnection,
      videoFormat: VideoFormat,
  ): Pair<Boolean, String?> {
    val error =
        connectUsbVideoStreamingNative(
            videoStreamingConnection.fileDescriptor,
            videoStreamingConnection.rawDescriptors,
            videoFormat.width,
            videoFormat.height,
            videoFormat.fps,
            videoFormat.toLibuvcFrameFormat().value,
        )
    return Pair(error == null, error ?: "Connected $videoFormat")
  }

  fun connectUsbAudioStreaming(
      context: Context,
      audioStreamingConnection: AudioStreamingConnection,
  ): Pair<Boolean, String?> {
    // The output side runs at the speaker's native rate and burst size.
    val audioManager = context.getSystemService(AudioManager::class.java)
    val outputFramesPerBuffer =
        audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)?.toIntOrNull()
            ?: 0
    val error =
        connectUsbAudioStreamingNative(
            audioStreamingConnection.fileDescriptor,
            audioStreamingConnection.rawDescriptors,
            audioStreamingConnection.interfaceNumber,
            audioStreamingConnection.alternateSetting,
            audioStreamingConnection.endpointAddress,
            audioStreamingConnection.sampleRate,
            audioStreamingConnection.channelCount,
            audioStreamingConnection.audioFormat,
            outputFramesPerBuffer,
        )
    return Pair(error == null, error ?: "Connected audio")
  }

  external fun startUsbVideoStreamingNative(surface: Surface): Boolean

  external fun stopUsbVideoStreamingNative()

  external fun disconnectUsbVideoStreamingNative()

  external fun startUsbAudioStreamingNative(): Boolean

  external fun stopUsbAudioStreamingNative()

  external fun disconnectUsbAudioStreamingNative()

  external fun setAudioVolumeNative(volume: Float)

  private external fun getUsbSpeedNative(): Int

  private external fun connectUsbVideoStreamingNative(
      fd: Int,
      rawDescriptors: ByteArray,
      width: Int,
      height: Int,
      fps: Int,
      libuvcFrameFormat: Int,
  ): String?

  private external fun connectUsbAudioStreamingNative(
      fd: Int,
      rawDescriptors: ByteArray,
      interfaceNumber: Int,
      alternateSetting: Int,
      endpointAddress: Int,
      sampleRate: Int,
      channelCount: Int,
      audioFormat: Int,
      outputFramesPerBuffer: Int,
  ): String?
}
