package com.lorletix.mrds.inputforwarding

import android.content.Context
import com.facebook.debug.log.BLog
import com.facebook.proguard.annotations.DoNotStripAny
import com.lorletix.rdss.model.annotations.CalledByNative
import com.lorletix.rdss.mrds.ipcKeyboardKeyCodeToAndroidKeyCode
import com.lorletix.rdss.mrds.ipcKeyboardPressActionToAndroidAction
import com.lorletix.remotedesktop.inputforwarding.InputForwardingVirtualKeyboard

private const val TAG = "InputForwardingHandler"

@DoNotStripAny
class InputForwardingHandler(private val context: Context) {

  private val keyboard = InputForwardingVirtualKeyboard(context)

  // Server capability state — set by onConnectionCompatible/onConnectionDropped callbacks.
  @Volatile var isServerCompatible: Boolean = false
    private set

  // Android window focus / menu state — set externally via onWindowStateChanged.
  @Volatile private var hasFocus: Boolean = false
  @Volatile private var isInMenus: Boolean = false

  // What was last successfully sent via setPCVRInput — deduplication guard.
  @Volatile private var currentKeyboardEnabled: Boolean? = null

  @CalledByNative
  fun onMouseEvent(
      type: Int,
      x: Float,
      y: Float,
      button: Int,
      timestamp: Long,
      hScroll: Float,
      vScroll: Float,
      index: Long,
      displayId: Long,
      normalizedX: Float,
      normalizedY: Float
  ) {
    // Only logs; no mouse event is forwarded from here.
    BLog.d(
        TAG,
        "onMouseEvent: type=$type x=$x y=$y button=$button ts=$timestamp displayId=$displayId")
  }

  @CalledByNative
  fun onKeyboardEvent(ipcAction: Int, ipcKeycode: Int, timestamp: Long) {
    // Keyboard only forwards while the VR window does not have focus.
    if (shouldProcessKeyboardEvents() != true) {
      return
    }
    val androidAction = ipcKeyboardPressActionToAndroidAction(ipcAction)
    val androidKeyCode = ipcKeyboardKeyCodeToAndroidKeyCode(ipcKeycode)
    keyboard.sendKeyEvent(androidKeyCode, androidAction, timestamp)
  }

  @CalledByNative
  fun onTrackpadEvent(
      action: Int,
      pointerId: Int,
      x: Float,
      y: Float,
      pressure: Float,
      majorAxisSize: Float,
      toolType: Int,
      timestamp: Long
  ) {
    BLog.d(
        TAG,
        "onTrackpadEvent: action=$action pointerId=$pointerId x=$x y=$y toolType=$toolType")
  }

  @CalledByNative
  fun onWindowStateChanged(hasFocus: Boolean, isInMenus: Boolean) {
    BLog.d(
        TAG,
        "onWindowStateChanged: hasFocus=$hasFocus, isInMenus=$isInMenus")
    this.hasFocus = hasFocus
    this.isInMenus = isInMenus
    recomputeSetPCVRInput()
  }

  /** Called when the server declares compatibility. */
  @CalledByNative
  fun onConnectionCompatible() {
    // Set before recomputing so shouldProcessKeyboardEvents returns a value instead of null.
    isServerCompatible = true
    BLog.i(TAG, "onConnectionCompatible: server supports PC->VR input forwarding")
    // Force-send current state.
    recomputeSetPCVRInput(force = true)
  }

  /** Called when the server capability becomes unknown. */
  @CalledByNative
  @Synchronized
  fun onConnectionDropped() {
    isServerCompatible = false
    // Clearing the last-sent state means the first recompute after a reconnect is never skipped as
    // a duplicate.
    currentKeyboardEnabled = null
    BLog.i(TAG, "onConnectionDropped")
  }

  /**
   * Recompute the effective keyboard state from current inputs and push a setPCVRInput update
   * if the state has changed (or [force] is true).
   */
  @Synchronized
  private fun recomputeSetPCVRInput(force: Boolean = false) {
    // With no determinable state nothing is sent, and the guard is cleared so the next known state
    // always goes out.
    val keyboardEnabled = shouldProcessKeyboardEvents() ?: run {
      currentKeyboardEnabled = null
      return
    }

    // onConnectionCompatible passes force so a new connection gets the state even if it equals the
    // last value sent.
    if (!force && currentKeyboardEnabled == keyboardEnabled) return

    BLog.d(
        TAG,
        "recomputeSetPCVRInput: keyboardEnabled=$keyboardEnabled (was ${currentKeyboardEnabled})")
    // Mouse capture is always requested off.
    nativeSetPCVRInput(keyboardEnabled, false)
    // Recorded only after the native call returns, so a throwing call leaves the old value and the
    // next recompute retries.
    currentKeyboardEnabled = keyboardEnabled
  }

  // True only when the server has declared compatibility with this input-forwarding feature.
  private fun isPCVREnabled(): Boolean = isServerCompatible

  // Keyboard only forwards while the VR window does not have focus.
  // Returns true = forward, false = suppress, null = cannot determine (not ready yet).
  private fun shouldProcessKeyboardEvents(): Boolean? {
    if (!isPCVREnabled()) return null
    // Forward only while the VR window lacks focus; isInMenus does not affect this.
    return !hasFocus
  }

  // ---------------------------------------------------------------------------
  // Native bridge
  // ---------------------------------------------------------------------------

  /**
   * Sends PC->VR input capture state to the PC client.
   *
   * @param keyboardCaptureEnabled whether the PC should forward keyboard input
   * @param mouseCaptureEnabled    whether the PC should forward mouse input
   */
  private external fun nativeSetPCVRInput(
      keyboardCaptureEnabled: Boolean,
      mouseCaptureEnabled: Boolean
  )

  /** Clean up resources. */
  @Synchronized
  fun destroy() {
    isServerCompatible = false
    currentKeyboardEnabled = null
    BLog.i(TAG, "destroy")
  }
}
