package com.meta.libraries.appmanager

import android.util.Log

import com.meta.libraries.appmanager.aidl.InstallJobResult
import com.lorletix.ocms.installer2.common.InstallOption

import kotlin.jvm.internal.Ref

private const val TAG = "AppManagerClient"

/**
 * Internal listener for install requests. Uses requestId-based matching to ensure we only unregister
 * after receiving a callback for our specific install request.
 */
internal class InstallListener(
    private val installOption: InstallOption,
    private val packageName: String,
    private val requestId: Ref.ObjectRef<String?>,
) : AppManagerListener() {
  override fun onInstallJobCompleted(result: InstallJobResult?) {
    // A null element means the id is not known yet, so no completion can match. A null result
    // never matches either, since targetRequestId is non-null here.
    val targetRequestId = requestId.element ?: return
    if (result?.requestId == targetRequestId) {
      Log.d(TAG, "onInstallJobCompleted for install($packageName, $installOption), unregistering callback.")
      AppManagerClient.unregisterListener(this)
    }
  }
}
