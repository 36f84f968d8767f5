package com.lorletix.remotedesktop.usb

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.core.content.IntentCompat
import com.facebook.debug.log.BLog
import com.facebook.secure.receiver.BroadcastReceiverLike
import com.facebook.secure.receiver.ProtectedActionStaticBroadcastReceiver
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Core listener that tracks USB device attachment and detachment events
 * Maintains the current state of all connected USB devices in the system
 * Provides a StateFlow to monitor changes in the USB device collection
 */
class USBDevicesListener(private val context: Context) {
    private val TAG: String = "USBDevicesListener"
    private val usbManager: UsbManager =
        context.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * Keyed by system device name in init, attach and detach alike; getUsbDevice and
     * isDeviceConnected look up by that same name.
     */
    private val usbDevices: HashMap<String, USBDevice> = HashMap()
    private val _usbDevicesFlow = MutableStateFlow<List<USBDevice>>(emptyList())
    private var isDestroyed = false

    /** Flow of connected USB devices that emits when the device set changes */
    val usbDevicesFlow: StateFlow<List<USBDevice>> = _usbDevicesFlow.asStateFlow()
    /**
     * Insertion order is notification order; registering the same instance twice keeps one entry.
     */
    private val deviceCallbacks = Collections.synchronizedSet(LinkedHashSet<USBDeviceCallback>())

    /** Receiver for handling USB device attachment and detachment events
     * Updates the internal device collection and notifies registered callbacks */
    private val usbReceiver = object : ProtectedActionStaticBroadcastReceiver() {
        override fun doReceive(context: Context, intent: Intent, receiver: BroadcastReceiverLike) {
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    getUsbDeviceFromIntent(intent)?.let { device ->

                        BLog.d(TAG,"USB device attached: $device")

                        val usbDevice = USBDevice(device)
                        // An attach for a name already present replaces its entry, so the map
                        // never holds two devices under one name.
                        usbDevices[device.deviceName] = usbDevice
                        // The flow is updated before callbacks run, so a callback reading
                        // usbDevicesFlow or getUsbDevices already sees the new device.
                        updateDevicesFlow()

                        notifyDeviceAttached(usbDevice)
                    }
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    getUsbDeviceFromIntent(intent)?.let { device ->

                        BLog.d(TAG,"USB device detached: $device")

                        // Looked up before removal so callbacks get the stored USBDevice; a detach
                        // for an unknown name still refreshes the flow but notifies no callback.
                        val detachedDevice = usbDevices[device.deviceName]
                        usbDevices.remove(device.deviceName)
                        updateDevicesFlow()

                        detachedDevice?.let { notifyDeviceDetached(it) } }
                }
            }
        }
    }

    /**
     * Devices connected before construction are seeded here and never produce an attach callback;
     * callers find them through the flow or getUsbDevices.
     */
    init {
        usbManager.deviceList.values.forEach { device: UsbDevice ->
            usbDevices[device.deviceName] = USBDevice(device)
        }

        BLog.d(TAG,"Initialized with ${usbDevices.size} USB devices")
        usbDevices.values.forEach { device ->
            BLog.d(TAG,"USB device: $device")
        }

        updateDevicesFlow()

        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        // API 33 added the receiver flags argument; older branches pass 0 or use the four-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                usbReceiver,
                filter,
                null,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(usbReceiver, filter, null, null, 0)
        } else {
            context.registerReceiver(usbReceiver, filter, null, null)
        }
    }

    /** Notifies all registered callbacks about a newly attached device
     * Catches and logs any exceptions to prevent callback failures from affecting other callbacks */
    private fun notifyDeviceAttached(device: USBDevice) {
        deviceCallbacks.forEach { callback ->
            try {
                callback.onDeviceAttached(device)
            } catch (e: Exception) {
                BLog.e(TAG, e,"Error notifying callback about device attachment")
            }
        }
    }

    /** Notifies all registered callbacks about a detached device
     * Catches and logs any exceptions to prevent callback failures from affecting other callbacks */
    private fun notifyDeviceDetached(device: USBDevice) {
        deviceCallbacks.forEach { callback ->
            try {
                callback.onDeviceDetached(device)
            } catch (e: Exception) {
                BLog.e(TAG, e,"Error notifying callback about device detachment")
            }
        }
    }

    /** Updates the usbDevicesFlow with the current set of connected devices */
    private fun updateDevicesFlow() {
        // Copies the values so the emitted list does not change with the map. StateFlow skips a
        // value equal to the current one, so a replaced but equal entry emits nothing.
        _usbDevicesFlow.value = usbDevices.values.toList()
    }

    /** Returns the current list of connected USB devices */
    internal fun getUsbDevices(): List<USBDevice> = usbDevices.values.toList()

    /** Returns the connected USB device with the specified device name, if any */
    internal fun getUsbDevice(deviceName: String): USBDevice? = usbDevices[deviceName]

    /** Checks if a USB device with the specified device name is currently connected */
    internal fun isDeviceConnected(deviceName: String): Boolean = usbDevices.containsKey(deviceName)

    /** Extracts the UsbDevice object from an intent broadcast
     * Uses IntentCompat to handle API version differences
     * @return The UsbDevice object if present in the intent, null otherwise */
    @Suppress("DEPRECATION") private fun getUsbDeviceFromIntent(intent: Intent): UsbDevice? = IntentCompat.getParcelableExtra(intent, UsbManager.EXTRA_DEVICE, UsbDevice::class.java)

    /** Registers a callback to receive USB device events
     * @param callback The callback to register for device attachment/detachment events */
    internal fun registerDeviceCallback(callback: USBDeviceCallback) {
        deviceCallbacks.add(callback)
    }

    /** Unregisters a previously registered callback to stop receiving USB device events
     * @param callback The callback to unregister (must be the same instance that was registered) */
    internal fun unregisterDeviceCallback(callback: USBDeviceCallback) {
        deviceCallbacks.remove(callback)
    }

    /**
     * Synchronized so concurrent calls unregister once. isDestroyed is set only after
     * unregisterReceiver returns, so after a failure a later call tries again.
     */
    @Synchronized fun destroy() {
        if (isDestroyed) {
            BLog.d(TAG,"Already destroyed, skipping")
            return
        }
        try {
            context.unregisterReceiver(usbReceiver)
            isDestroyed = true
            BLog.d(TAG,"USB broadcast receiver unregistered")
        } catch (e: Exception) {
            BLog.e(TAG, e,"Error unregistering USB broadcast receiver")
        }
    }
}
