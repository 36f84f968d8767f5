/*
 * Waits for the install job result whose requestId equals the one given at construction, then
 * unregisters itself from AppManagerClient; any other result, including null, is ignored.
 */
package com.meta.libraries.appmanager

import android.util.Log

import com.meta.libraries.appmanager.aidl.InstallJobResult

private const val TAG = "AppManagerClient"

internal class UninstallListener(
    private val isPWA: Boolean,
    private val packageName: String,
    private val requestId: String,
) : AppManagerListener() {
  override fun onInstallJobCompleted(result: InstallJobResult?) {
    if (result?.requestId == requestId) {
      Log.d(TAG, "onInstallJobCompleted for uninstall($packageName, isPWA=$isPWA), unregistering callback.")
      AppManagerClient.unregisterListener(this)
    }
  }
}
