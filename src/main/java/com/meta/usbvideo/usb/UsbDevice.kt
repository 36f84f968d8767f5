/*
 * Helpers for Android USB devices: a log label with hex vendor and product ids, and a check for
 * whether a device offers USB video class.
 */
package com.meta.usbvideo.usb

import android.hardware.usb.UsbConstants.USB_CLASS_MISC
import android.hardware.usb.UsbConstants.USB_CLASS_VIDEO
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

fun UsbDevice.loggingName(): String =
    "${deviceName} ${productName} by ${manufacturerName} (${"0x${vendorId.toString(16)}"}:${"0x${productId.toString(16)}"})"

fun UsbDevice.isUvcDevice(): Boolean {
  // The sequence is lazy, so any() stops fetching interfaces at the first video one.
  fun UsbDevice.interfaces(): Sequence<UsbInterface> {
    val count = interfaceCount
    var index = 0
    return sequence {
      while (index < count) {
        yield(getInterface(index++))
      }
    }
  }

  return when (deviceClass) {
    USB_CLASS_VIDEO -> true
    // Miscellaneous-class devices group functions by interface association, so the video class
    // appears only on an interface; a miscellaneous device with one video interface returns true.
    USB_CLASS_MISC -> interfaces().any { it.interfaceClass == USB_CLASS_VIDEO } // uvc devices with IADs
    else -> false
  }
}
