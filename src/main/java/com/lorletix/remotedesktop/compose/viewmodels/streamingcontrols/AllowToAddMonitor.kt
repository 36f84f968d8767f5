package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

/**
 * Determines whether an additional monitor can be added based on current mode.
 *
 * @param isDisplayFormatEnabled Whether display format controls are enabled.
 * @param isSpatialMode Whether the user is in spatial mode.
 * @param isUltraWideMode Whether the user is in ultra-wide mode.
 * @param isLargeCurvedMode Whether the user is in large-curved mode.
 * @return true if adding a monitor is allowed, false otherwise.
 */
internal fun allowToAddMonitor(
  isDisplayFormatEnabled: Boolean,
  isSpatialMode: Boolean,
  isUltraWideMode: Boolean,
  isLargeCurvedMode: Boolean,
): Boolean =
  isDisplayFormatEnabled && !(isSpatialMode || isUltraWideMode || isLargeCurvedMode)
