/*
 * Checks whether DP-in is switched on by a device config flag and supported by the device, and
 * puts the USB port into DisplayPort-in plus HID mode. The USB manager's current-functions getter
 * and setter, and both function constants, are reached by reflection. If any of them is missing,
 * the failure happens inside the try block and the method returns false. Activation reads the
 * current function mask and skips the change when both target bits are already set. Otherwise it
 * ORs those bits in, so the mask it passes keeps every current function. Each outcome is logged as
 * a telemetry event.
 */
package com.lorletix.remotedesktop.dpin

import android.content.Context
import android.hardware.usb.UsbManager

import com.facebook.debug.log.BLog
import com.lorletix.deviceconfigclient.DeviceConfigHolder
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

private val TAG = "DpInUtils"

private val UNKNOWN_STATE = "unknown"

object DpInUtils {
    /**
     * Reads the boolean config key. Callers go through isDpInEnabledAndSupported, which checks
     * this flag first.
     */
    private fun isGKEnabled(context: Context): Boolean {
        val deviceConfigStore = DeviceConfigHolder.getInstance(context)
        return deviceConfigStore.getBoolean("oculus_remote_desktop:enable_dpin_service_provider")
    }

    /**
     * Returns false without querying the package manager when the flag is off. Otherwise the
     * result depends only on the system feature check.
     */
    fun isDpInEnabledAndSupported(context: Context): Boolean {
        val isEnabled = isGKEnabled(context)
        BLog.d(TAG, "isDPInEnabled: $isEnabled")
        if (!isEnabled) {
            return false
        }

        // Only devices that report this system feature count as supported.
        val isDpInSupported = context.packageManager.hasSystemFeature("android.software.live_tv")
        BLog.i(TAG, "isDPInSupported: $isDpInSupported")

        return isDpInSupported
    }

    fun activateDisplayPortIn(context: Context): Boolean {
        RemoteDesktopTelemetry.event("event_dpin")
            .subcategory("dp_in_enablement")
            .message("started")
            .logServer()

        // These start as the unknown placeholder and are filled in step by step, so the failure
        // event in the catch block shows how far the attempt got.
        var currentUsbFunctions = UNKNOWN_STATE
        var targetUsbFunctions = UNKNOWN_STATE
        var newUsbFunctions = UNKNOWN_STATE

        try {
            // The USB function APIs are looked up via reflection
            val usbManager = context.getSystemService(UsbManager::class.java)
            // getMethod throws NoSuchMethodException if the platform lacks the method, and the
            // catch below turns that into a false return.
            val getCurrentFunctions = UsbManager::class.java.getMethod("getCurrentFunctions")
            val setCurrentFunctions =
                UsbManager::class.java.getMethod("setCurrentFunctions", java.lang.Long.TYPE)

            // These are static fields, so getLong gets a null receiver.
            val functionDisplayPortIn =
                UsbManager::class.java.getField("FUNCTION_DISPLAYPORT_IN").getLong(null)
            val functionHid = UsbManager::class.java.getField("FUNCTION_HID").getLong(null)

            // The target mask is both function bits together. For example, bits 0b1000 and 0b0010
            // give 0b1010.
            val targetUsbFunctionsRaw = functionDisplayPortIn or functionHid
            targetUsbFunctions = targetUsbFunctionsRaw.toString()

            val currentUsbFunctionsRaw = getCurrentFunctions.invoke(usbManager) as Long
            currentUsbFunctions = currentUsbFunctionsRaw.toString()

            BLog.i(TAG, "currentUSBFunctions [$currentUsbFunctionsRaw]")

            // This is true only when every target bit is already set. For a target of 0b1010 and a
            // current mask of 0b1110, the AND gives 0b1010, so the method returns true without
            // calling the setter. A current mask of 0b0010 gives 0b0010 and goes on to activation.
            if ((currentUsbFunctionsRaw and targetUsbFunctionsRaw) == targetUsbFunctionsRaw) {
                BLog.i(TAG, "DPIN and HID already active, skipping attempt")
                RemoteDesktopTelemetry.event("event_dpin")
                    .subcategory("dp_in_already_enabled_skipping_attempt")
                    .message(
                        "currentUSBFunctions=$currentUsbFunctions, " +
                            "requiredFunctions=$targetUsbFunctions")
                    .logServer()
                return true
            }

            // ORing keeps the functions that are already active. A current mask of 0b0010 becomes
            // 0b1010.
            val newUsbFunctionsRaw = currentUsbFunctionsRaw or targetUsbFunctionsRaw
            newUsbFunctions = newUsbFunctionsRaw.toString()

            BLog.i(TAG, "activating DPIN and HID functions [$newUsbFunctionsRaw]")
            // Invoked reflectively. An exception thrown by the setter arrives wrapped and is
            // handled by the same catch.
            setCurrentFunctions.invoke(usbManager, newUsbFunctionsRaw)
            BLog.i(TAG, "activated DPIN and HID")

            RemoteDesktopTelemetry.event("event_dpin")
                .subcategory("dp_in_enablement")
                .message(
                    "currentUSBFunctions=$currentUsbFunctions, " +
                        "requiredFunctions=$targetUsbFunctions, " +
                        "newUSBFunctions=$newUsbFunctions")
                .success(true)
                .logServer()

            return true
        } catch (e: Exception) {
            BLog.e(TAG, "Failed to set USB DisplayPort-In and HID functions via reflection", e)

            val eventBuilder =
                RemoteDesktopTelemetry.event("event_dpin")
                    .subcategory("dp_in_enablement")
                    .success(false)
                    .message(
                        "currentUSBFunctions=$currentUsbFunctions, " +
                            "requiredFunctions=$targetUsbFunctions, " +
                            "newUSBFunctions=$newUsbFunctions")
            // Falls back to toString when the exception has no message, so the event always
            // carries some text.
            eventBuilder.exception(e.message ?: e.toString()).logServer()
            return false
        }
    }
}
