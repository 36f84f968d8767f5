package com.lorletix.ocui.configuration

import kotlin.jvm.JvmStatic

object OCConfiguration {

  @JvmField var cache: OCConfigurationCache = OCConfigurationCacheOsSdk()

  @get:JvmStatic
  val isRlds1_1Enabled: Boolean
    get() = cache.rldsVersion > 0

  @get:JvmStatic val isGazeControlsEnabled: Boolean
    get() = cache.isGazeControlsEnabled
}
