/*
 * Caches each setting from preferenceValue, which falls back to false, 0 and true when the value
 * is unread.
 */
package com.lorletix.ocui.configuration

import kotlin.LazyThreadSafetyMode

internal class OCConfigurationCacheOsSdk : OCConfigurationCache {

  /**
   * PUBLICATION may run a lookup more than once under concurrent first reads, and the first stored
   * result wins.
   */
  override val isHulkUiEnabled: Boolean by
      lazy(LazyThreadSafetyMode.PUBLICATION) { preferenceValue(HULK_UI_ENABLED_KEY, false) }

  override val rldsVersion: Int by
      lazy(LazyThreadSafetyMode.PUBLICATION) { preferenceValue(RLDS_VERSION_KEY, 0) }

  override val isGazeControlsEnabled: Boolean by
      lazy(LazyThreadSafetyMode.PUBLICATION) { preferenceValue(GAZE_CONTROLS_ENABLED_KEY, true) }
}
