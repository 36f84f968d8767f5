/*
 * Changes only the node's class name, which accessibility services read to describe an element.
 * Every other property keeps the default the superclass sets.
 */
package com.lorletix.ocui.view.dialog

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Lets accessibility services announce the dialog's content as a dialog. */
internal class DialogContentAccessibilityDelegate : AccessibilityDelegateCompat() {
  override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
    super.onInitializeAccessibilityNodeInfo(host, info)
    info.className = android.app.Dialog::class.java.name
  }
}
