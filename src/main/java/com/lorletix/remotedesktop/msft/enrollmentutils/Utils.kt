package com.lorletix.remotedesktop.msft.enrollmentutils

import android.content.Context

/** This object provides static helper functions. */
object Utils {
  /** Returns a boolean indicating whether or not MR Link is supported on the device. */
  fun isMRLinkSupported(context: Context, ): Boolean {
    // True only when the device declares the MR Link system feature.
    return context.packageManager.hasSystemFeature(USES_FEATURE)
  }

  /**
   * Feature name passed to PackageManager.hasSystemFeature.
   */
  private const val USES_FEATURE = "oculus.software.mrlink"
}
