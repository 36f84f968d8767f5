package com.lorletix.rdss.model.remoteinput

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

/** Keyboard event payload dispatched from VR client to PC. */
@DataClassGenerate(equalsHashCode = Mode.OMIT, toString = Mode.OMIT)
data class PCKeyboardEvent(val timestamp: Long, val action: Int, val keycode: Int) {
  // The keycode is kept out of the string form.
  override fun toString(): String =
      "PCKeyboardEvent(timestamp=$timestamp, action=$action, keycode=[REDACTED])"
}
