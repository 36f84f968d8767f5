package com.meta.usbvideo.usb

import android.hardware.usb.UsbDevice

/** Stores the USB device that will be connected. */
data class SelectedUsbDevice(
    override val usbDevice: UsbDevice,
    val status: SelectedDeviceStatus
) : UsbDeviceState {
  override fun loggingDescription(): String =
      "Selected(usbDevice=${loggingName(usbDevice)}, status=$status)"
}
