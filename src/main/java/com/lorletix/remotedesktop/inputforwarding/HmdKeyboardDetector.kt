package com.lorletix.remotedesktop.inputforwarding

import android.content.Context
import android.hardware.input.InputManager
import android.os.Handler
import android.os.Looper
import com.facebook.debug.log.BLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG = "HmdKeyboardDetector"

/**
 * Tells whether a physical keyboard is connected to the headset, for one streaming window: listens
 * to input device changes between start() and stop().
 */
class HmdKeyboardDetector(
    private val context: Context,
    private val inputManager: InputManager,
) : InputManager.InputDeviceListener {

  private val _isPhysicalKeyboardConnected = MutableStateFlow(false)
  val isPhysicalKeyboardConnected: StateFlow<Boolean> = _isPhysicalKeyboardConnected.asStateFlow()

  private var started = false

  fun start() {
    if (started) return
    inputManager.registerInputDeviceListener(this, Handler(context.mainLooper ?: Looper.getMainLooper()))
    started = true
    // The listener reports only later changes, so keyboards already attached are found here.
    checkConnectedDevices()
    BLog.i(TAG, "started, physicalKeyboardConnected=${_isPhysicalKeyboardConnected.value}")
  }

  fun stop() {
    if (!started) return
    inputManager.unregisterInputDeviceListener(this)
    started = false
  }

  override fun onInputDeviceAdded(deviceId: Int) = checkConnectedDevices()

  override fun onInputDeviceRemoved(deviceId: Int) = checkConnectedDevices()

  override fun onInputDeviceChanged(deviceId: Int) = checkConnectedDevices()

  private fun checkConnectedDevices() {
    _isPhysicalKeyboardConnected.value =
        inputManager.inputDeviceIds.any { id ->
          inputManager.getInputDevice(id)?.isExternalKeyboard() == true
        }
  }
}
