package com.meta.usbvideo.usb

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
