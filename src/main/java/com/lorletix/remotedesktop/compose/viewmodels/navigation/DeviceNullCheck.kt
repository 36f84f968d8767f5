package com.lorletix.remotedesktop.compose.viewmodels.navigation

import android.hardware.usb.UsbDevice

// Suspend predicate that is true when no USB device is present
internal suspend fun isDeviceNull(device: UsbDevice?): Boolean = device == null
