package com.meta.libraries.appmanager

import android.util.Log

import com.meta.libraries.appmanager.aidl.InstallJobResult

import kotlin.jvm.internal.Ref

private const val TAG = "AppManagerClient"

/**
 * Internal listener for force uninstalls. Unregisters itself once the install job with the
 * matching requestId completes.
 */
internal class ForceUninstallListener(
    private val isPWA: Boolean,
    private val packageName: String,
    private val requestId: Ref.ObjectRef<String?>,
) : AppManagerListener() {
  override fun onInstallJobCompleted(result: InstallJobResult?) {
    // Until the shared requestId is set, completions are ignored. After a match, this listener
    // removes itself, which the map's forEach allows during dispatch.
    val targetRequestId = requestId.element ?: return
    if (result?.requestId == targetRequestId) {
      Log.d(
          TAG,
          "onInstallJobCompleted for forceUninstall($packageName, isPWA=$isPWA), unregistering callback.")
      AppManagerClient.unregisterListener(this)
    }
  }
}
