/*
 * On a logout broadcast, clears tokens held by the oculusAccountAuthProvider and the Meta tokens
 * on the shared provider, in that order. The callbacks run only after both caches are cleared.
 */
package com.lorletix.auth.libraries.accountauth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.facebook.debug.log.BLog

private val TAG = AccountAuthProviderImpl::class.java.simpleName

// Clears cached tokens on logout, then runs every registered logout callback.
class LogoutReceiver(private val impl: AccountAuthProviderImpl) : BroadcastReceiver() {
  override fun onReceive(ctx: Context, intent: Intent) {
    impl.oculusAccountAuthProvider.invalidateOCCachedTokens()
    impl.invalidateAndClearMetaTokens()
    // A failing callback is logged and skipped, so the remaining callbacks still run.
    impl.logoutCallbacks.forEach { callback ->
      try {
        callback.invoke()
      } catch (e: Exception) {
        BLog.e(TAG, "Error executing logout callback", e)
      }
    }
  }
}
