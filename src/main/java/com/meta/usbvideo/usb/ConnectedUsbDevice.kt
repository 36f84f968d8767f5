package com.meta.usbvideo.usb

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection

/** An opened device, with its video and audio streaming interfaces read from its descriptors. */
data class ConnectedUsbDevice(
    override val usbDevice: UsbDevice,
    val deviceConnection: UsbDeviceConnection,
    val videoStreamingConnection: VideoStreamingConnection,
    val audioStreamingConnection: AudioStreamingConnection,
    val videoFormat: VideoFormat? = null,
) : UsbDeviceState {
  override fun loggingDescription(): String =
      "Connected(usbDevice=${loggingName(usbDevice)}, videoFormat=$videoFormat, " +
          "audio=${audioStreamingConnection.supportsAudioStreaming})"
}
