package com.meta.usbvideo.usb

import android.media.AudioFormat
import java.nio.ByteBuffer

// Compact form for AudioStreaming Class-specific interface general fixed size data
class AudioStreamingGeneralDescriptor(pack: ByteBuffer) {

  /**
   * Each field consumes bytes from pack's current position in declaration order, so reordering
   * fields changes which byte each reads.
   */
  val bLength: Int = pack.get().toInt() and 0xff // Size of this descriptor in bytes
  val bDescriptorType: Int =
      pack.get().toInt() and 0xff // Always 36 (CS_INTERFACE), as its class-specific interface AudioStreaming
  val bDescriptorSubtype: Int =
      pack.get().toInt() and 0xff // Always UAC_AS_GENERAL, as its class-specific interface AudioStreaming

  val bTerminalLink: Int = pack.get().toInt() and 0xff
  val bDelay: Int = pack.get().toInt() and 0xff
  /**
   * USB stores this little-endian. A big-endian pack would read tag 1 as 256.
   */
  val wFormatTag: Int = pack.short.toInt() and 0xffff

  // 1 = PCM, 2 = PCM8, 3 = IEEE float
  fun isSupportedFormat(): Boolean =
      when (wFormatTag) {
        1,
        2,
        3 -> true
        else -> false
      }

  /**
   * Throws outside 1..3, so check isSupportedFormat first.
   */
  fun toAudioFormat(): Int =
      when (wFormatTag) {
        1 -> AudioFormat.ENCODING_PCM_16BIT
        2 -> AudioFormat.ENCODING_PCM_8BIT
        3 -> AudioFormat.ENCODING_PCM_FLOAT
        else -> throw IllegalStateException("Unsupported audio format $wFormatTag")
      }
}
