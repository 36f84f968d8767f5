/*
 * Reads each setting from one horizonos PreferencesManager on first access and keeps that value
 * for all later reads.
 */
package com.lorletix.ocui.configuration

import horizonos.os.preferences.PreferencesManager

internal class OCConfigurationCacheHzos : OCConfigurationCache {

  private val preferences = PreferencesManager()

  /**
   * The default lazy mode is synchronized, so concurrent first reads run the lookup only once.
   */
  override val isHulkUiEnabled: Boolean by lazy {
    preferences.getBoolean(HULK_UI_ENABLED_KEY)
  }
  override val rldsVersion: Int by lazy { preferences.getInt(RLDS_VERSION_KEY) }
  override val isGazeControlsEnabled: Boolean by lazy {
    preferences.getBoolean(GAZE_CONTROLS_ENABLED_KEY)
  }
}
