package com.lorletix.remotedesktop.inputforwarding

import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState

private const val TAG = "InputForwardingDeviceManager"

/** Manages virtual input devices */
class InputForwardingDeviceManager(appContext: Context) {
  /** Callback to set PCVR input state. */
  var onSetPCVRInput: ((PCVRInputState) -> Unit)? = null

  private val keyboard = InputForwardingVirtualKeyboard(appContext)
  /**
   * The keyboard must be built first because the mouse takes it as an argument, so both share one
   * virtual keyboard instance.
   */
  private val mouse = InputForwardingVirtualMouse(appContext, keyboard)
  private val trackpad = InputForwardingVirtualTrackpad(appContext)

  fun sendKeyboardEvent(pcKeyboardEvent: PCKeyboardEvent) {
    keyboard.sendKeyboardEvent(pcKeyboardEvent)
  }

  fun sendMouseEvent(pcMouseEvent: PCMouseEvent) {
    mouse.sendMouseEvent(pcMouseEvent)
  }

  fun sendTrackpadEvent(pcTrackpadEvent: PCTrackpadEvent) {
    trackpad.sendTrackpadEvent(pcTrackpadEvent)
  }

  /**
   * Sets PCVR input on the platform.
   *
   * @param keyboardEnabled Whether its ok for keyboard input to go to PCVR
   * @param mouseEnabled Whether its ok for mouse input to go to PCVR
   */
  fun setPCVRInput(keyboardEnabled: Boolean, mouseEnabled: Boolean) {
    // The callback is copied to a local so that the null check and the call see the same value
    // even if the property is reassigned in between.
    val setPCVRInput = onSetPCVRInput
    if (setPCVRInput == null) {
      BLog.w(TAG, "setPCVRInput called but onSetPCVRInput callback is not set")
      // Without a callback the request is dropped, not queued, so a later callback will not see
      // this state.
      return
    }
    setPCVRInput(PCVRInputState(keyboardEnabled, mouseEnabled))
  }

  /**
   * Closes the virtual mouse.
   */
  fun closeVirtualMouse() {
    mouse.closeVirtualMouse()
  }

  /**
   * Resets the mouse state.
   */
  fun resetMouseState() {
    mouse.resetMouseState()
  }

  /**
   * Skips the next relative event sent to the virtual mouse.
   */
  fun skipNextRelativeEvent() {
    mouse.skipNextRelativeEvent()
  }

  /**
   * Callback for when the virtual mouse state changes.
   */
  var onVirtualMouseStateChanged: (() -> Unit)?
    get() = mouse.onVirtualMouseStateChanged
    set(value) { mouse.onVirtualMouseStateChanged = value }
}
