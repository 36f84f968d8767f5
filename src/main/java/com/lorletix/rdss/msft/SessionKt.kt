/*
 * Defines constants for sessions: a three-display cap, a 1920x1080 virtual monitor size, refresh
 * values, a temporary display id, and an Android key-code-to-scan-code map.
 */
package com.lorletix.rdss.msft

import android.view.KeyEvent

internal const val MAX_NUMBER_OF_DISPLAYS = 3

internal const val MONITOR_REFRESH_DEN = 1

internal const val MONITOR_REFRESH_RATE = 90

internal const val VIRTUAL_MONITOR_WIDTH = 1920

internal const val VIRTUAL_MONITOR_HEIGHT = 1080

internal const val NO_SCAN_CODE = 0
// Android key code to keyboard scan code
internal val VIRTUAL_KEYBOARD_SCAN_CODES = mapOf<Int, Int>(KeyEvent.KEYCODE_DEL to 14)

private const val TAG = "MsftSession"

internal const val TEMP_DISPLAY_ID: Long = -1L
