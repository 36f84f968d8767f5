/*
 * Asks PackageManager whether a package counts as installed and logs the flags it reads. A
 * non-system package counts once its ApplicationInfo is present. A system package counts only when
 * it carries the updated-system-app flag. isRDPAInstalled runs the same check on one fixed package
 * name.
 */
package com.lorletix.remotedesktop.installutil

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.facebook.debug.log.BLog

private const val RDPA_APP_PACKAGENAME: String = "com.lorletix.remotedesktop"

private const val TAG: String = "InstallUtil"

public object InstallUtil {
  public fun isAppInstalled(context: Context, packageName: String): Boolean {
    var isInstalled: Boolean = false

    // A NameNotFoundException from getPackageInfo is swallowed, so a missing package leaves the
    // result false.
    try {
      val pm = context.packageManager

      val pInfo: PackageInfo = pm.getPackageInfo(packageName, 0)
      val ai: ApplicationInfo? = pInfo.applicationInfo

      // Both flags come from bitwise tests on ai.flags. A null ApplicationInfo makes both false,
      // and the result below is then false too.
      val isSystem: Boolean = ai != null && (ai.flags and ApplicationInfo.FLAG_SYSTEM) != 0
      val isUpdated: Boolean = ai != null && (ai.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0

      BLog.i(TAG, "isAppInstalled, package [$packageName], isSystem [$isSystem], isUpdated [$isUpdated]")

      // System apps only count as installed once they have been updated
      isInstalled = if (!isSystem) ai != null else isUpdated
    } catch (e: PackageManager.NameNotFoundException) {}

    BLog.i(TAG, "isAppInstalled, package [$packageName], installed [$isInstalled]")
    return isInstalled
  }

  public fun isRDPAInstalled(context: Context): Boolean = isAppInstalled(context, RDPA_APP_PACKAGENAME)
}
