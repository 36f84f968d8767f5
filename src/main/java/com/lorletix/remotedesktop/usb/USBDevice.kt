package com.lorletix.remotedesktop.usb

import android.hardware.usb.UsbDevice
import com.meta.usbvideo.usb.isUvcDevice

/**
 * Represents a USB device connected to the system
 * @property usbDevice The underlying UsbDevice object from Android's USB framework
 */
data class USBDevice(private val usbDevice: UsbDevice) {
    /** Unique identifier for the device, its system device name */
    val id: String = usbDevice.deviceName

    /** Friendly device name, the product name if available, otherwise the system device name */
    val deviceName = usbDevice.productName ?: usbDevice.deviceName

    /** Determines if the device is a USB Video Class (UVC) compliant webcam */
    val isUvcDevice: Boolean
        get() = usbDevice.isUvcDevice()

    /** Provides access to the underlying Android UsbDevice object */
    val device: UsbDevice
        get() = usbDevice
}
