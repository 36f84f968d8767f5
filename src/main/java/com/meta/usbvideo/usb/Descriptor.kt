package com.meta.usbvideo.usb

import java.nio.ByteBuffer

/**
 * One descriptor out of a device's raw descriptors: where it starts, its bLength and
 * bDescriptorType, and a little-endian buffer over the raw bytes. Fields are read with absolute
 * indexes from offset.
 */
class Descriptor(
    val offset: Int,
    val bLength: Int,
    val bDescriptorType: Int,
    val buffer: ByteBuffer,
)
