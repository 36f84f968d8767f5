package com.lorletix.remotedesktop.hdmi

import com.lorletix.remotedesktop.BuildConfig

/** Build facts for the HDMI capture card support. */
object HdmiUtils {
  private const val EXPERIMENTAL_FLAVOR = "experimental"

  /**
   * Capture cards start the app on their own (USB attach) only in experimental builds; other
   * builds stream from them once the user opens the app.
   */
  fun isExperimentalBuild(): Boolean = BuildConfig.FLAVOR == EXPERIMENTAL_FLAVOR
}
