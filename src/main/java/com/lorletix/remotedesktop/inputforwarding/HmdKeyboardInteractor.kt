/*
 * Keeps one process-wide flag for whether any external keyboard is attached, and hides the virtual
 * keyboard when such a keyboard is plugged in or pressed. init registers this object as an
 * InputManager device listener and seeds the flag by scanning all devices. The listener callbacks
 * then keep the flag current until destroy unregisters. onKeyEvent only acts on key events the
 * caller passes in, and only between init and destroy. Both dismissal paths hide
 * VirtualKeyboardInteractor's keyboard and log the same telemetry event, each with its own
 * trigger.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.content.Context
import android.hardware.input.InputManager
import android.view.InputDevice
import android.view.KeyEvent
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks the state of the HMD's connected physical keyboard and can detect
 * keypresses on that keyboard. Uses [VirtualKeyboardInteractor] to dismiss the virtual keyboard when
 * the user begins using it.
 */

private const val TAG = "HmdKeyboardInteractor"

object HmdKeyboardInteractor : InputManager.InputDeviceListener {

    /**
     * Written by the listener callbacks and by the initial scan; it keeps its last value after
     * destroy.
     */
    private val _isPhysicalKeyboardConnected = MutableStateFlow(false)
    val isPhysicalKeyboardConnected: StateFlow<Boolean> = _isPhysicalKeyboardConnected.asStateFlow()

    private var inputManager: InputManager? = null
    private var initialized = false

    fun init(context: Context) {
        // Repeated calls are ignored, so the listener is registered at most once.
        if (initialized) return
        inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
        // A null handler delivers callbacks on the calling thread's looper; registering before the
        // scan lets a device added during the scan still raise a callback.
        inputManager?.registerInputDeviceListener(this, null)
        checkConnectedDevices()
        initialized = true
        BLog.i(TAG, "Initialized, physicalKeyboardConnected=${_isPhysicalKeyboardConnected.value}")
    }

    fun destroy() {
        if (!initialized) return
        inputManager?.unregisterInputDeviceListener(this)
        inputManager = null
        initialized = false
    }

    /** If a physical HMD keyboard keypress is detected
     * while the virtual keyboard is visible, dismiss it so the user gets their screen back. */
    fun onKeyEvent(event: KeyEvent) {
        // Only key-down events count, so one press causes one dismissal rather than two.
        if (!initialized) return
        if (!VirtualKeyboardInteractor.isVirtualKeyboardShown.value) return
        if (event.action != KeyEvent.ACTION_DOWN) return
        if (!event.isFromPhysicalKeyboard()) return

        BLog.i(TAG, "Dismissing VK due to HMD physical keyboard keypress")
        VirtualKeyboardInteractor.setVirtualKeyboardVisibility(false)
        RemoteDesktopTelemetry
            .event("auto_input_focus_detection")
            .subcategory("auto_ime_vk_hide")
            .message("trigger=hmd_keyboard_keypress")
            .log(TAG)
    }

    // region InputDeviceListener

    override fun onInputDeviceAdded(deviceId: Int) {
        // This path only ever raises the flag; lowering it is left to the full rescan in the
        // removed and changed callbacks.
        val device = InputDevice.getDevice(deviceId) ?: return
        if (!isPhysicalKeyboard(device)) return

        BLog.i(TAG, "Physical keyboard connected: ${device.name}")
        _isPhysicalKeyboardConnected.value = true

        if (VirtualKeyboardInteractor.isVirtualKeyboardShown.value) {
            BLog.i(TAG, "Dismissing VK due to HMD keyboard connection")
            VirtualKeyboardInteractor.setVirtualKeyboardVisibility(false)
            RemoteDesktopTelemetry
                .event("auto_input_focus_detection")
                .subcategory("auto_ime_vk_hide")
                .message("trigger=hmd_keyboard_connect")
                .log(TAG)
        }
    }

    override fun onInputDeviceRemoved(deviceId: Int) {
        checkConnectedDevices()
    }

    override fun onInputDeviceChanged(deviceId: Int) {
        checkConnectedDevices()
    }

    // endregion

    private fun checkConnectedDevices() {
        // Recomputes from scratch, so with two keyboards attached, removing one leaves the flag
        // true; ids whose lookup returns null are skipped.
        _isPhysicalKeyboardConnected.value =
            InputDevice.getDeviceIds().any { id ->
                val device = InputDevice.getDevice(id) ?: return@any false
                isPhysicalKeyboard(device)
            }
    }

    private fun isPhysicalKeyboard(device: InputDevice): Boolean {
        return device.isExternalKeyboard()
    }
}
