/*
 * Checks whether the app with a fixed package name is available, using the AppManagerClient
 * service and exposing the check as a suspend function. isWindowsAppEntitled switches to the
 * injected coroutine context, suspends, stores the continuation and connects to the service. On
 * connection, the listener resumes with the lookup result and disconnects. On disconnection while
 * the continuation is still active, it resumes with a failure instead. One pending continuation is
 * held per instance, and a second call replaces it.
 */
package com.lorletix.remotedesktop.msft.jit.entitlement

import android.content.Context

import com.facebook.debug.log.BLog
import com.meta.libraries.appmanager.AppManagerClient
import com.meta.libraries.appmanager.AppManagerConnectionListener

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class EntitlementChecker constructor(
    private val context: Context,
    private val coroutineContext: CoroutineContext,
) {

  suspend fun isWindowsAppEntitled(): Result<Boolean> =
      withContext(coroutineContext) {
        // The caller stays suspended until one of the listener callbacks resumes this
        // continuation.
        suspendCancellableCoroutine { continuation -> executeInternal(continuation) }
      }

  private var continuation: CancellableContinuation<Result<Boolean>>? = null

  private fun executeInternal(continuation: CancellableContinuation<Result<Boolean>>) {
    // Stored before connecting so the listener callbacks can reach it.
    this.continuation = continuation
    AppManagerClient.connect(context, listener)
  }

  private fun disconnect() {
    BLog.i(TAG, "disconnect")
    // An IllegalArgumentException from disconnect is logged and swallowed, so it does not escape
    // from onServiceConnected.
    try {
      AppManagerClient.disconnect(context, listener)
    } catch (e: IllegalArgumentException) {
      BLog.e(TAG, "exception during disconnect", e)
    }
  }

  private val listener =
      object : AppManagerConnectionListener {
        override fun onServiceConnectionFailed(e: Exception) {
          super.onServiceConnectionFailed(e)
        }

        override fun onServiceConnected() {
          BLog.i(TAG, "onServiceConnected() called")
          // The lookup runs while the service is connected, before disconnecting.
          continuation?.resume(Result.success(checkEntitlementInternal()))
          disconnect()
        }

        override fun onServiceDisconnected(msg: String) {
          BLog.i(TAG, "onServiceDisconnected() called with: msg = [$msg]")
          // After onServiceConnected has resumed, the continuation is no longer active. A
          // disconnection reported afterwards therefore does not resume it a second time.
          if (continuation?.isActive == true) {
            continuation?.resume(Result.failure(Exception("unable to check entitlement")))
          }
        }
      }

  private fun checkEntitlementInternal(): Boolean {
    // The fetchEntitlementsWithIds result is only logged and does not affect the returned value.
    BLog.i(
        TAG,
        "fetchEntitlementsWithIds, result [${AppManagerClient.fetchEntitlementsWithIds(listOf(PROD_SKU))}]")
    // Entitled means package info exists for PACK_NAME; a null lookup gives false.
    val entitlement =
        AppManagerClient.getPackageInfoLite(PACK_NAME) != null
    BLog.i(TAG, "checkEntitlementInternal [$entitlement]")
    return entitlement
  }

  private companion object {
    const val PACK_NAME: String = "com.microsoft.rdc.androidx"

    // production SKU
    const val PROD_SKU = "26866090656322634"
  }
}
