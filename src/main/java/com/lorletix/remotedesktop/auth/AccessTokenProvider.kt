/*
 * Caches two account access tokens in memory, fetching each from AccountAuthProvider on its first
 * request and serving the cached value afterwards. Map reads and writes happen on the main
 * dispatcher, while the provider call itself runs on the IO dispatcher under a 30-second timeout.
 * invalidateTokens empties the cache and asks the provider to invalidate its tokens, so the next
 * request queries again.
 */
package com.lorletix.remotedesktop.auth

import android.app.Application
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.auth.libraries.accountauth.AccountAuthProvider
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

private const val TAG = "AccessTokenProvider"

private const val META_TOKEN = "meta_token"

private const val OC_TOKEN = "oc_token"

@ScopedOn(Application::class)
class AccessTokenProvider
@Inject
constructor() {

  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  private val accountAuthProvider: AccountAuthProvider by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_auth_libraries_accountauth_AccountAuthProvider_ULSEP_BINDING_ID)
  // Keyed by META_TOKEN or OC_TOKEN; an entry exists only after the provider returned a non-null
  // token.
  private val tokens = mutableMapOf<String, String>()

  suspend fun frlAccessToken(): String? {
    return getOrQuery(META_TOKEN)
  }

  suspend fun ocAccessToken(): String? {
    return getOrQuery(OC_TOKEN)
  }

  fun invalidateTokens() {
    RemoteDesktopTelemetry.event("invalidating_tokens").log(TAG)
    tokens.clear()

    accountAuthProvider.explicitlyInvalidateOCMetaTokens()
  }

  private suspend fun getOrQuery(accountType: String): String? {
    // Switching to Dispatchers.Main keeps every access to the map on the main thread. Never yields
    // null: if the provider returned null, no entry is stored, the caller gets an empty string,
    // and the next call queries again.
    return withContext(Dispatchers.Main) {
      if (!tokens.containsKey(accountType)) {
        queryAccessToken(accountType)
      }
      tokens[accountType] ?: ""
    }
  }

  private suspend fun queryAccessToken(tokenType: String) {
    // Fail if no response arrives within 30 seconds.
    withTimeout(30.seconds.inWholeMilliseconds) {
      val token =
          withContext(dispatchers.io) {
            if (tokenType == META_TOKEN) {
              accountAuthProvider.metaUserAccessToken()
            } else {
              accountAuthProvider.ocUserAccessToken()
            }
          }

      if (token != null) {
        tokens[tokenType] = token
      }
    }
  }
}
