package com.lorletix.remotedesktop.appversion

import android.content.Context
import android.content.pm.PackageManager
import com.facebook.debug.log.BLog

/** Utils for retrieving data about the app. */
object AppVersionUtils {
  private const val TAG = "AppVersionUtils"

  /** Tries to retrieve the current version of the app. If that returns null, return a default. */
  fun getNonNullAppVersionName(context: Context): String {
    // Never returns null: the fallback covers a failed lookup and a null versionName alike.
    return getAppVersionName(context) ?: "unknown_app_version"
  }

  /** Attempts to retrieve the current version of the app. */
  private fun getAppVersionName(context: Context): String? {
    // Only NameNotFoundException is caught; any other exception reaches the caller.
    try {
      val packageName: String? = context.packageName
      val packageManager: PackageManager? = context.getPackageManager()
      if (packageName == null || packageManager == null) {
        return null
      }
      return packageManager
          .getPackageInfo(
              packageName,
              0,
          )
          .versionName
    } catch (e: PackageManager.NameNotFoundException) {
      BLog.e(TAG, "Unable to retrieve version name: " + e)
    }
    return null
  }
}
