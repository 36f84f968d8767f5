/*
 * Static feature checks go through a replaceable cache that starts as OCConfigurationCacheOsSdk;
 * isRlds1_1Enabled holds for any positive rldsVersion.
 */
package com.lorletix.ocui.configuration

import kotlin.jvm.JvmStatic

object OCConfiguration {

  @JvmField var cache: OCConfigurationCache = OCConfigurationCacheOsSdk()

  @JvmStatic
  fun isRlds1_1Enabled(): Boolean = cache.rldsVersion > 0

  @JvmStatic fun isGazeControlsEnabled(): Boolean = cache.isGazeControlsEnabled
}
