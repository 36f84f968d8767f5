package com.lorletix.remotedesktop.inputforwarding

import android.view.KeyEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent

/** Interface for having different implementations of an input forwarding virtual device depending on SDK */
interface IInputForwardingVirtualDevice {
  /* Forward events into the platform */
  fun sendKeyboardEvent(pcKeyboardEvent: PCKeyboardEvent)

  fun sendMouseEvent(pcMouseEvent: PCMouseEvent)

  fun sendTrackpadEvent(pcTrackpadEvent: PCTrackpadEvent)

  /* Filter system generated events produced by the platform from being processed by the input forwarding app */
  fun shouldSupressVRPCKeyEvent(keyEvent: KeyEvent): Boolean
  /**
   * Cursor events are not dropped by a boolean like key events; the returned event is the one
   * processing continues with.
   */
  fun filterVRPCSdkCursorEvent(sdkCursorEvent: SdkCursorEvent): SdkCursorEvent

  /* Receive state updates */
  fun onWindowFocusChanged(hasFocus: Boolean)

  fun onMenuStateChanged(isInMenus: Boolean)
}
