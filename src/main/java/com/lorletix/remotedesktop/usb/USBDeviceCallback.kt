package com.lorletix.remotedesktop.usb

/**
 * Callback interface for USB device attachment and detachment events
 * Implementations can be registered to receive notifications when USB devices are connected/disconnected
 */
interface USBDeviceCallback {
    /** Called when a USB device is attached to the system */
    fun onDeviceAttached(device: USBDevice)

    /** Called when a USB device is detached from the system */
    fun onDeviceDetached(device: USBDevice)
}
