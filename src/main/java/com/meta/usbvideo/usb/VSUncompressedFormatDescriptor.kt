/*
 * Parses one uncompressed-format descriptor from a byte buffer, starting at its current position
 * and reading fields in fixed order. Each read moves the position forward, for 27 bytes in total,
 * and leaves the buffer just past the descriptor. Fewer than 27 remaining bytes make construction
 * throw.
 */
package com.meta.usbvideo.usb

import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.text.Charsets

class VSUncompressedFormatDescriptor(pack: ByteBuffer) {
    val bLength: Int
    val bDescriptorType: Int
    val bDescriptorSubtype: Int
    val bFormatIndex: Int
    val bNumFrameDescriptors: Int
    val fourccFormat: String
    val bBitsPerPixel: Int
    val bDefaultFrameIndex: Int
    val bAspectRatioX: Int
    val bAspectRatioY: Int
    val bmInterlaceFlags: Int
    val bCopyProtect: Int

    init {
        // Masking with 0xFF reads each byte as unsigned, so 0x80 becomes 128 rather than -128.
        bLength = pack.get().toInt().and(0xFF)
        bDescriptorType = pack.get().toInt().and(0xFF)
        bDescriptorSubtype = pack.get().toInt().and(0xFF)
        bFormatIndex = pack.get().toInt().and(0xFF)
        bNumFrameDescriptors = pack.get().toInt().and(0xFF)
        // The four-character code comes from the first 4 bytes of the 16-byte format GUID.
        fourccFormat = String(byteArrayOf(pack.get(), pack.get(), pack.get(), pack.get()),
            Charsets.UTF_8)
        // Skip the remaining 12 bytes of the format GUID
        (pack as Buffer).position(pack.position() + 12)
        bBitsPerPixel = pack.get().toInt().and(0xFF)
        bDefaultFrameIndex = pack.get().toInt().and(0xFF)
        bAspectRatioX = pack.get().toInt().and(0xFF)
        bAspectRatioY = pack.get().toInt().and(0xFF)
        bmInterlaceFlags = pack.get().toInt().and(0xFF)
        bCopyProtect = pack.get().toInt().and(0xFF)
    }
}
