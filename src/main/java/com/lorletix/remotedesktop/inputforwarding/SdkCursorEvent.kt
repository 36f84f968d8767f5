/*
 * Carries a motion event with its streaming layer and the connected server's device info, which
 * defaults to INVALID, plus a send flag that handlers can clear.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.view.MotionEvent
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer

data class SdkCursorEvent(
    var motionEvent: MotionEvent,
    var streamingLayer: StreamingLayer,
    var connectedServerOs: MrdsServerDeviceInfo = MrdsServerDeviceInfo.INVALID
) : DataClassSuper() {
  /**
   * Declared outside the constructor, so copy() starts with it true again; once cleared it cannot
   * be set back.
   */
  private var shouldSend = true

  fun absorbThisEvent(shouldAbsorb: Boolean = true) {
    if (shouldAbsorb) {
      shouldSend = false
    }
  }

  fun shouldSend() = shouldSend
}
