package com.lorletix.remotedesktop.rdlauncher

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.lorletix.remotedesktop.msft.apputil.WindowsAppUtil

object RDPackages {
  const val RDPA_PACKAGE_NAME = "com.lorletix.remotedesktop"
  const val RDSS_PACKAGE_NAME = "com.lorletix.mrds"

  /**
   * Windows App can be installed under another package. Use getInstalledWindowsAppPackage for the
   * installed one.
   */
  const val WINDOWS_APP_PACKAGE_NAME = "com.microsoft.rdc.androidx"
  const val WINDOWS_APP_PERMISSIONS_ACTIVITY =
      "com.microsoft.windowsapp.ui.NearbyPcPermissionsActivity"

  /** Returns the installed package name for Windows App. */
  fun getInstalledWindowsAppPackage(context: Context): String =
      WindowsAppUtil.getInstalledWindowsAppPackage(context)

  fun isWindowsAppInstalled(context: Context?): Boolean =
      WindowsAppUtil.isWindowsAppInstalled(context)

  /**
   * Returns the intent used for granting BT permissions to Windows App.
   *
   * @param packageName Must be result of [getInstalledWindowsAppPackage]
   */
  fun getWindowsAppBTPermissionGrantingIntent(packageName: String) =
      Intent().apply {
        // Only the activity class name is fixed. The package must be the installed one, or the
        // explicit component will not resolve.
        component = ComponentName(packageName, WINDOWS_APP_PERMISSIONS_ACTIVITY)
      }
}
