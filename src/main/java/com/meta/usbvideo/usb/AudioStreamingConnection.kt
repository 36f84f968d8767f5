package com.meta.usbvideo.usb

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection

private const val TAG = "AudioStreamingConnection"

private const val USB_CLASS_AUDIO = 1

private const val USB_SUBCLASS_AUDIO_STREAMING = 2

// For CS_INTERFACE descriptors, this is the 3rd byte, bDescriptorSubtype of the general descriptor
private const val UAC_AS_GENERAL = 1

// For CS_INTERFACE descriptors, this is the 3rd byte, bDescriptor Subtype
private const val UAC_AS_FORMAT = 2

/* bFormatType */
private const val UAC_FORMAT_TYPE_I_PCM = 1
private const val UAC_FORMAT_TYPE_I_PCM8 = 2
private const val UAC_FORMAT_TYPE_I_IEEE_FLOAT = 3

// Interface association descriptor (0x0B) whose function class/subclass is audio streaming
internal fun Descriptor.isIADDescriptorWithAudioStreamingFunction(): Boolean {
  val buffer = this.buffer
  val offset = this.offset
  // Masking with 0xFF turns Kotlin's signed byte into 0..255 before comparing. Bytes 4 and 5 are
  // bFunctionClass and bFunctionSubClass.
  return bDescriptorType == 11 &&
      (buffer[offset + 4].toInt() and 0xFF) == USB_CLASS_AUDIO &&
      (buffer[offset + 5].toInt() and 0xFF) == USB_SUBCLASS_AUDIO_STREAMING
}

// Interface descriptor (0x04) whose class/subclass is audio streaming
internal fun Descriptor.isInterfaceDescriptorWithAudioStreaming(): Boolean {
  val buffer = this.buffer
  val offset = this.offset
  // Bytes 5 and 6 are bInterfaceClass and bInterfaceSubClass, so the buffer must hold at least 7
  // bytes from offset.
  return bDescriptorType == 4 &&
      (buffer[offset + 5].toInt() and 0xFF) == USB_CLASS_AUDIO &&
      (buffer[offset + 6].toInt() and 0xFF) == USB_SUBCLASS_AUDIO_STREAMING
}

// Class-specific interface descriptor (0x24) with the AS_GENERAL subtype
fun Descriptor.isAudioStreamingInterfaceDescriptor(): Boolean {
  val buffer = this.buffer
  val offset = this.offset
  // Byte 2 is bDescriptorSubtype. GENERAL and FORMAT_TYPE descriptors share type 36 and differ
  // only here.
  return bDescriptorType == 36 &&
      (buffer[offset + 2].toInt() and 0xFF) == UAC_AS_GENERAL
}

// Class-specific interface descriptor (0x24) with the FORMAT_TYPE subtype
fun Descriptor.isAudioStreamingFormatTypeDescriptor(): Boolean {
  val buffer = this.buffer
  val offset = this.offset
  return bDescriptorType == 36 &&
      (buffer[offset + 2].toInt() and 0xFF) == UAC_AS_FORMAT
}

/**
 * The UAC audio streaming interface of an opened device: the first alternate setting with an
 * endpoint, a supported general descriptor and a type I format. supportsAudioStreaming is false
 * when the descriptors hold no such setting.
 */
class AudioStreamingConnection(
    val usbDevice: UsbDevice,
    deviceConnection: UsbDeviceConnection,
) {
  val fileDescriptor: Int = deviceConnection.fileDescriptor
  val rawDescriptors: ByteArray = deviceConnection.rawDescriptors ?: ByteArray(0)

  var interfaceNumber: Int = -1
    private set
  var alternateSetting: Int = -1
    private set
  var endpointAddress: Int = -1
    private set
  var sampleRate: Int = 0
    private set
  var channelCount: Int = 0
    private set
  /** An AudioFormat encoding, or 0 while none was found. */
  var audioFormat: Int = 0
    private set

  val supportsAudioStreaming: Boolean

  init {
    var inStreamingInterface = false
    var candidate: IntArray? = null // interface, alternate setting
    var format = 0
    var rate = 0
    var channels = 0
    var found = false
    for (descriptor in UsbDescriptorParser(rawDescriptors).descriptors()) {
      val buffer = descriptor.buffer
      val offset = descriptor.offset
      when {
        descriptor.bDescriptorType == 4 -> {
          inStreamingInterface = descriptor.isInterfaceDescriptorWithAudioStreaming()
          candidate =
              if (inStreamingInterface) {
                intArrayOf(
                    buffer[offset + 2].toInt() and 0xFF, buffer[offset + 3].toInt() and 0xFF)
              } else {
                null
              }
          format = 0
          rate = 0
          channels = 0
        }
        !inStreamingInterface -> {}
        descriptor.isAudioStreamingInterfaceDescriptor() -> {
          val general =
              AudioStreamingGeneralDescriptor(buffer.duplicate().order(buffer.order()))
          format = if (general.isSupportedFormat()) general.toAudioFormat() else 0
        }
        descriptor.isAudioStreamingFormatTypeDescriptor() && descriptor.bLength >= 11 -> {
          // Type I format: bNrChannels, bSubframeSize, bBitResolution, bSamFreqType, then
          // 3-byte sampling frequencies.
          channels = buffer[offset + 4].toInt() and 0xFF
          rate =
              (buffer[offset + 8].toInt() and 0xFF) or
                  ((buffer[offset + 9].toInt() and 0xFF) shl 8) or
                  ((buffer[offset + 10].toInt() and 0xFF) shl 16)
        }
        descriptor.bDescriptorType == 5 && candidate != null -> {
          val address = buffer[offset + 2].toInt() and 0xFF
          // Capture streams flow device to host, so only an IN endpoint will do.
          if (address and 0x80 != 0 && format != 0 && rate > 0 && channels > 0) {
            interfaceNumber = candidate[0]
            alternateSetting = candidate[1]
            endpointAddress = address
            audioFormat = format
            sampleRate = rate
            channelCount = channels
            found = true
          }
        }
      }
      if (found) {
        break
      }
    }
    supportsAudioStreaming = found
  }
}
