/*
 * Makes the slider's accessibility node read a non-empty content description as its text. It also
 * reports the node as clickable with a click action, on top of the default setup.
 */
package com.lorletix.ocui.view

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

public class OCSliderAccessibilityDelegate : View.AccessibilityDelegate() {
  override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
    super.onInitializeAccessibilityNodeInfo(host, info)

    if (host.contentDescription != null && host.contentDescription.isNotEmpty()) {
      info.text = host.contentDescription
    }

    info.isClickable = true
    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
  }
}
