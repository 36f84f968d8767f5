package com.meta.usbvideo.usb

import android.hardware.usb.UsbDevice

/** Where a USB capture device stands for the monitor: selected, connected or detached. */
sealed interface UsbDeviceState {
  val usbDevice: UsbDevice

  fun loggingDescription(): String

  fun loggingName(usbDevice: UsbDevice): String = usbDevice.loggingName()
}
