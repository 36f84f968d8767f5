package com.meta.libraries.appmanager

import android.util.Log

import com.meta.libraries.appmanager.aidl.InstallJobResult

import kotlin.jvm.internal.Ref

private const val TAG = "AppManagerClient"

/**
 * Internal listener for cancelling downloads. Unregisters itself once the install job with the
 * matching requestId completes.
 */
internal class CancelDownloadListener(
    private val packageName: String,
    private val requestId: Ref.ObjectRef<String?>,
) : AppManagerListener() {
  override fun onInstallJobCompleted(result: InstallJobResult?) {
    // requestId is a shared reference that may be filled in after events already arrive. Until it
    // is set, every completion is ignored.
    val targetRequestId = requestId.element ?: return
    if (result?.requestId == targetRequestId) {
      Log.d(TAG, "onInstallJobCompleted for cancelDownload($packageName), unregistering callback.")
      AppManagerClient.unregisterListener(this)
    }
  }
}
