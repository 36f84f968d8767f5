package com.lorletix.remotedesktop.compose.viewmodels.navigation

import android.hardware.usb.UsbDevice

import com.facebook.debug.log.BLog

import kotlinx.coroutines.flow.FlowCollector

// Collector for usb device updates
internal class UsbDeviceCollector(private val viewModel: NavigationViewModel) : FlowCollector<UsbDevice?> {

    /**
     * Non-null devices are only logged; only a removal can close the window.
     */
    override suspend fun emit(device: UsbDevice?) {
        BLog.i(
            "NavigationViewModel",
            "detectedUSB [${device}]"
        )

        // if the device is gone while the user is connected
        // to a pluggable device, quit the window
        if (device == null) {
            val connectedDevice = viewModel.connectionInteractor.connectedDevice.value
            // A null anywhere in this chain is not equal to true, so it counts as not pluggable.
            if (connectedDevice?.server?.serverType?.isPluggableDevice() == true) {
                viewModel.windowContext.quit()
            }
        }
    }
}
