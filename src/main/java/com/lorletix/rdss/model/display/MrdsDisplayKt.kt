/*
 * Defines sentinel display ids and placeholder displays, a copy helper that sets the shown flag,
 * and the id check that MrdsDisplay.isValidDisplay relies on.
 */
@file:JvmName("MrdsDisplayKt")

package com.lorletix.rdss.model.display

import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution

internal const val UNKNOWN_DISPLAY_ID: Long = -1

/**
 * Set to -2, one below the unknown id, so both fall outside the valid range.
 */
internal const val INVALID_DISPLAY_ID: Long = UNKNOWN_DISPLAY_ID - 1

internal const val UNKNOWN_RESOLUTION: Int = -1

/**
 * Placeholder display with id -1, a -1 by -1 resolution, no supported resolutions, and not shown.
 */
internal val UNKNOWN_DISPLAY: MrdsDisplay =
  MrdsDisplay(
    UNKNOWN_DISPLAY_ID,
    "",
    true,
    false,
    MrdsStreamResolution(UNKNOWN_RESOLUTION, UNKNOWN_RESOLUTION),
    emptyArray(),
    0,
    0
  )

internal val INVALID_DISPLAY: MrdsDisplay = UNKNOWN_DISPLAY.copy(displayId = INVALID_DISPLAY_ID)

/** @return a copy of the display with the given [isShown]. */
internal fun MrdsDisplay.mutate(isShown: Boolean): MrdsDisplay =
  MrdsDisplay(
    displayId,
    name,
    isPhysical,
    isShown,
    currentResolution,
    supportedResolutions,
    positionX,
    positionY
  )

internal fun isValidDisplayId(displayId: Long): Boolean = displayId > UNKNOWN_DISPLAY_ID
