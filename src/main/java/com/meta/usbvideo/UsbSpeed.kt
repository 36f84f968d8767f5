package com.meta.usbvideo

/**
 * Bus speed of the connected capture device, in the order of libusb's speed codes (0 unknown, 1
 * low, 2 full, 3 high, 4 super; super-plus counts as Super).
 */
enum class UsbSpeed {
  Unknown,
  Low,
  Full,
  High,
  Super;

  companion object {
    fun fromCode(code: Int): UsbSpeed =
        when (code) {
          1 -> Low
          2 -> Full
          3 -> High
          4,
          5 -> Super
          else -> Unknown
        }
  }
}
