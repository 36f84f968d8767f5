/*
 * Sentinel display IDs and a check that rejects both of them.
 */
package com.lorletix.remotedesktop.data.model.display

import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.UNKNOWN_DISPLAY

const val INVALID_DISPLAY_ID = -2L
const val UNKNOWN_DISPLAY_ID = -1L

val INVALID_DISPLAY: MrdsDisplay =
    UNKNOWN_DISPLAY.copy(displayId = INVALID_DISPLAY_ID)

/**
 * Only IDs of 0 or more pass, so UNKNOWN_DISPLAY_ID (-1) and INVALID_DISPLAY_ID (-2) both fail.
 */
fun isValidDisplayId(displayId: Long) = displayId > -1
