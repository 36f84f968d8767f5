package com.lorletix.ocui.view.popup

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Accessibility of a layer frame: the frame only holds a layer's content, so it is announced as a
 * pane named by its content description instead of as a focusable item of its own.
 */
internal object FrameAccessibilityDelegate : AccessibilityDelegateCompat() {
  override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
    super.onInitializeAccessibilityNodeInfo(host, info)
    info.isFocusable = false
    host.contentDescription?.let { info.paneTitle = it }
  }
}
