/*
 * A UsbDeviceState holding only the device, logged as Detached(usbDevice=<loggingName>).
 */
package com.meta.usbvideo.usb

import android.hardware.usb.UsbDevice

data class DetachedUsbDevice(override val usbDevice: UsbDevice) : UsbDeviceState {
  override fun loggingDescription(): String = "Detached(usbDevice=${loggingName(usbDevice)})"
}
