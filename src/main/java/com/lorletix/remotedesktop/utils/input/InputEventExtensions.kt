/*
 * Builds a loggable text form of an input event with key and scan code values masked.
 */
package com.lorletix.remotedesktop.utils.input

import android.view.InputEvent

/**
 * The lazy match stops at the first comma-space, e.g. "keyCode=KEYCODE_A, " becomes
 * "keyCode=<redacted>, ".
 */
private val KEY_CODE_REGEX: Regex = Regex(pattern = "keyCode=.+?, ")

private val SCAN_CODE_REGEX: Regex = Regex(pattern = "scanCode=.+?, ")

fun InputEvent.toStringWithoutPII(): String {
  val inputEventRegexRemoved: String = this.toString().replace(KEY_CODE_REGEX, "keyCode=<redacted>, ")
  return inputEventRegexRemoved.replace(SCAN_CODE_REGEX, "scanCode=<redacted>, ")
}
