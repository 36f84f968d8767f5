/*
 * Chooses which Windows App package and permission service class to bind to. A mock counts as
 * present when the package named by RDPA_PACKAGE_NAME answers the bind action, and it takes
 * precedence over the dev build, which in turn takes precedence over the release build. The
 * permission class lookup and both package lookups run the same mock check first, so when the mock
 * is detected they agree on using it.
 */
package com.lorletix.remotedesktop.msft.apputil

import android.content.Context
import android.content.Intent

import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.installutil.InstallUtil

private const val TAG: String = "WindowsAppUtil"

object WindowsAppUtil {
  const val WINDOWS_APP_PACKAGE_NAME: String = "com.microsoft.rdc.androidx"
  const val WINDOWS_DEV_APP_PACKAGE_NAME: String = "com.microsoft.rdc.androidx.dev"
  const val MSFT_BIND_ACTION = "com.microsoft.windowsapp.BIND_REMOTE_DESKTOP_SERVICE"
  private const val PERMISSION_SERVICE_CLASS =
      "com.microsoft.windowsapp.NearbyPcPermissionsService"

  // Permission service of the MSFT mock client from RDSS
  private const val PERMISSION_SERVICE_MOCK_CLASS =
      "com.lorletix.mrds.msft.windowsappmock.MockNearbyPcPermissionsService"

  private const val RDPA_PACKAGE_NAME = "com.lorletix.remotedesktop"

  fun getPermissionServiceClass(context: Context): String {
    return if (isUsingWindowsAppMockService(context)) {
      PERMISSION_SERVICE_MOCK_CLASS
    } else {
      PERMISSION_SERVICE_CLASS
    }
  }

  // Check if we should use RDSS mock service
  private fun isUsingWindowsAppMockService(context: Context): Boolean {
    // The mock is detected by probing RDPA_PACKAGE_NAME for a service answering MSFT_BIND_ACTION.
    return hasWindowsAppService(context, RDPA_PACKAGE_NAME)
  }

  fun getInstalledWindowsAppPackage(context: Context): String {
    // Returns an empty string when neither the mock nor either Windows App build is found, so
    // callers must check for it.
    return when {
      isUsingWindowsAppMockService(context) -> {
        BLog.d(TAG, "Utilizing mock service from RDSS")
        RDPA_PACKAGE_NAME
      }
      InstallUtil.isAppInstalled(context, WINDOWS_DEV_APP_PACKAGE_NAME) -> {
        BLog.d(TAG, "Utilizing DEV Windows App")
        WINDOWS_DEV_APP_PACKAGE_NAME
      }
      InstallUtil.isAppInstalled(context, WINDOWS_APP_PACKAGE_NAME) -> {
        BLog.d(TAG, "Utilizing Windows App")
        WINDOWS_APP_PACKAGE_NAME
      }
      else -> ""
    }
  }

  private fun hasWindowsAppService(context: Context, packageName: String): Boolean {
    return try {
      // Restricting the intent to one package makes the query answer only whether that package
      // exports a service for the bind action; any exception is treated as no service.
      val intent = Intent(MSFT_BIND_ACTION)
      intent.setPackage(packageName)
      val serviceInfoList = context.packageManager.queryIntentServices(intent, 0)
      val hasService = serviceInfoList.isNotEmpty()
      if (hasService) {
        BLog.d(TAG, "Found service in $packageName")
      }
      hasService
    } catch (e: Exception) {
      BLog.d(TAG, "No service found in $packageName: ${e.message}")
      false
    }
  }

  fun isWindowsAppInstalled(context: Context?): Boolean {
    if (context == null) {
      return false
    }

    // The mock short-circuits the check, so this returns true even when neither real package is
    // installed.
    if (isUsingWindowsAppMockService(context)) {
      BLog.d("WindowsAppUtil", "Mock service is installed")
      return true
    }

    return InstallUtil.isAppInstalled(context, WINDOWS_DEV_APP_PACKAGE_NAME) ||
        InstallUtil.isAppInstalled(context, WINDOWS_APP_PACKAGE_NAME)
  }
}
