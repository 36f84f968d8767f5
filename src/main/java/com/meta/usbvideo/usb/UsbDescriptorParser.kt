/*
 * Lazily walks a byte array of back-to-back USB descriptors, reading each one's length and type
 * bytes and yielding a little-endian view over just its bytes.
 */
package com.meta.usbvideo.usb

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

/**
 * Parser for raw USB descriptors.
 */
class UsbDescriptorParser(private val rawDescriptors: ByteArray) {
  fun descriptors(): Sequence<Descriptor> = sequence {
    var b = ByteBuffer.wrap(this@UsbDescriptorParser.rawDescriptors).order(ByteOrder.LITTLE_ENDIAN)

    while (b.remaining() >= 2) {
      val offset = b.position()
      val len = b.get(offset).toUByte().toInt()
      // A length under 2 or past the remaining bytes stops the walk, since no later descriptor can
      // be located.
      if (len < 2 || len > b.remaining()) {
        break
      }
      val type = b.get(offset + 1).toUByte().toInt()

      yield(
          Descriptor(
              offset, len, type, ByteBuffer.wrap(this@UsbDescriptorParser.rawDescriptors, offset, len).order(ByteOrder.LITTLE_ENDIAN)))

      // The absolute get calls leave the position alone, so this step alone advances to the next
      // descriptor.
      b.position(offset + len)
    }
  }
}
