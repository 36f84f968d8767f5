package com.lorletix.remotedesktop.usb

import com.facebook.debug.log.BLog
import java.util.Collections
import kotlinx.coroutines.flow.StateFlow

/**
 * High-level manager for USB device detection and interaction
 * Acts as a facade for USBDevicesListener and implements USBDeviceCallback
 * to provide a simplified API for USB device management
 * @param usbDeviceListener The underlying listener that detects USB device events
 */
class USBDevicesManager(private val usbDeviceListener: USBDevicesListener) : USBDeviceCallback {
    private val TAG: String = "USBDevicesManager"
    /**
     * Separate from the listener's set: the manager registers itself once with the listener and
     * fans events out to its own callbacks.
     */
    private val deviceCallbacks = Collections.synchronizedSet(LinkedHashSet<USBDeviceCallback>())

    /** Flow of connected USB devices that emits when the device set changes */
    val usbDevices: StateFlow<List<USBDevice>> = usbDeviceListener.usbDevicesFlow
    private var isDestroyed = false

    init {
        BLog.d(TAG,"USBDeviceManager initialized")
        // From here on the manager receives only later attach and detach events; devices already
        // connected are available through getDevices.
        usbDeviceListener.registerDeviceCallback(this)
    }

    /** Callback implementation for when a USB device is attached
     * Logs the event and propagates the notification to all registered callbacks
     * @param device The USB device that was attached */
    override fun onDeviceAttached(device: USBDevice) {
        BLog.d(TAG,"Device attached: $device")
        // Each callback runs in its own try, so one that throws does not keep the rest from being
        // notified.
        deviceCallbacks.forEach { callback ->
            try {
                callback.onDeviceAttached(device)
            } catch (e: Exception) {
                BLog.e(TAG, e,"Error notifying callback about device attachment")
            }
        }
    }

    /** Callback implementation for when a USB device is detached
     * Logs the event and propagates the notification to all registered callbacks
     * @param device The USB device that was detached */
    override fun onDeviceDetached(device: USBDevice) {
        BLog.d(TAG,"Device detached: $device")
        deviceCallbacks.forEach { callback ->
            try {
                callback.onDeviceDetached(device)
            } catch (e: Exception) {
                BLog.e(TAG, e,"Error notifying callback about device detachment")
            }
        }
    }

    /** Gets a list of all currently connected USB devices
     * @return A list of connected USB devices */
    fun getDevices(): List<USBDevice> = usbDeviceListener.getUsbDevices()

    /** Gets a specific USB device by its device name
     * @param deviceName The device name of the device to find
     * @return The USB device if found, null otherwise */
    fun getDevice(deviceName: String): USBDevice? = usbDeviceListener.getUsbDevice(deviceName)

    /** Checks if a USB device with the specified device name is currently connected
     * @param deviceName The device name of the device to check for
     * @return true if the device is connected, false otherwise */
    fun isDeviceConnected(deviceName: String): Boolean = usbDeviceListener.isDeviceConnected(deviceName)

    /** Registers a callback to receive USB device events
     * @param callback The callback to register for device attachment/detachment events */
    fun registerDeviceCallback(callback: USBDeviceCallback) {
        deviceCallbacks.add(callback)
    }

    /** Unregisters a previously registered callback to stop receiving USB device events
     * @param callback The callback to unregister (must be the same instance that was registered) */
    fun unregisterDeviceCallback(callback: USBDeviceCallback) {
        deviceCallbacks.remove(callback)
    }

    /** Releases resources used by this manager
     * Unregisters from the listener, destroys it and clears all callbacks */
    @Synchronized fun destroy() {
        if (isDestroyed) {
            BLog.d(TAG,"Already destroyed, skipping")
            return
        }
        try {
            // The manager unregisters from the listener first, so its callbacks receive no events
            // while teardown runs.
            usbDeviceListener.unregisterDeviceCallback(this)
            // The listener is destroyed here as well, so it cannot go on serving another owner
            // once this manager is destroyed.
            usbDeviceListener.destroy()
            // Cleared so registered callers receive nothing further and their references are
            // released.
            deviceCallbacks.clear()
            // Set last, so if an earlier step throws the flag stays false and a later destroy call
            // runs every step again.
            isDestroyed = true
            BLog.d(TAG,"USBDeviceManager destroyed")
        } catch (e: Exception) {
            BLog.e(TAG, e,"Error destroying USBDeviceManager")
        }
    }
}
