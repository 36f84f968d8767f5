/*
 * Frame layout that hides the mouse pointer while the activity's input forwarding interactor says
 * to; other input sources fall back to the default resolution.
 */
package com.lorletix.remotedesktop.activity.main

import android.view.InputDevice
import android.view.MotionEvent
import android.view.PointerIcon
import android.widget.FrameLayout

internal class PointerIconOverrideView(private val activity: RemoteDesktopMainActivity) :
    FrameLayout(activity) {
  override fun onResolvePointerIcon(event: MotionEvent, pointerIndex: Int): PointerIcon? {
    // Hide the cursor only for events coming from a mouse
    return if (activity.inputForwardingInteractor.shouldHideMouseCursor() &&
        event.isFromSource(InputDevice.SOURCE_MOUSE)) {
      // TYPE_NULL gives an invisible icon.
      PointerIcon.getSystemIcon(context, PointerIcon.TYPE_NULL)
    } else {
      super.onResolvePointerIcon(event, pointerIndex)
    }
  }
}
