package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
import android.accounts.AuthenticatorException
import android.annotation.SuppressLint

import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import com.lorletix.authapi.AuthError
import com.lorletix.os.VrAccountManager

import horizonos.supplement.accountauth.HzAccountManager

import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

// This file shows part of the AccountAuthProviderImpl class. This part covers fetching the Facebook
// account and tokens, Facebook SSO state and logout, and the Threads account names and preferred
// account.
// Members used here but declared in other parts of the class:
//   fun getUseHzAccountManager(): Boolean
//   private fun getLinkedAccountNamesOnDevice(type: String): List<String>
//   private fun getAccountInfo(): Map<String, Boolean>
//   class RetryableSecureStoreLazy : Lazy<SecureStore>
@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod")
class AccountAuthProviderImpl : AccountAuthProvider {

  @Volatile private var useHzAccountManager: Boolean = false

  private val hzAccountManager: HzAccountManager
  private val logger: AccountAuthLogger
  private val ioDispatcher: CoroutineDispatcher

  private var operationMode: OperationMode

  private val vrAccountManager: VrAccountManager?

  // Secure stores are created lazily
  private val fbSecureStore: RetryableSecureStoreLazy
  private val thSecureStore: RetryableSecureStoreLazy

  private var fbAccount: Account? = null

  private val thPreferredAccountUpdateListeners: List<ThPreferredAccountUpdateListener>
  private val fbAccountUpdateListeners: List<FbAccountUpdateListener>

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Blocks the calling thread for up to 15 seconds while the account lookup runs on ioDispatcher.
   */
  override fun fbAccountBlocking(): Account? {
    try {
      return CoroutineScope(ioDispatcher).async {
        withTimeout(15.seconds) { fbAccount() }
      }.asCompletableFuture().get()
    } catch (ex: TimeoutCancellationException) {
      BLog.e(TAG, ex, "fbAccountBlocking: Timed out getting FB Accounts")
      throw TimeoutException("Timed out getting FB Accounts: ${ex.message}")
    }
  }

  suspend fun fbTokenFetchingHelper(
      loggerInstanceKey: Int,
      appId: String?,
      tokenType: String,
      shouldCache: Boolean = true
  ): String? {
    // Copied to a local so the null check and every later use see the same account, even if the
    // property changes meanwhile.
    val fbAccount = fbAccount
    return if (fbAccount == null) {
      BLog.d(TAG, "$tokenType: FB account does not exist. Cannot get access token")
      // A missing account ends the logger session here, so callers get null without any further
      // token lookup.
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      null
    } else {
      // App-scoped token types include the app id in their cache key. For example, a UAT for app
      // "123" uses "fb_uat_123", and with a null appId it uses "fb_uat". User id, account id and
      // username share one key across apps, and any other type gets an empty key.
      val cacheKey: String =
          when (tokenType) {
            TokenType.TOKEN_TYPE_UAT -> {
              appId?.let { "fb_uat_$appId" } ?: "fb_uat"
            }
            TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P -> {
              appId?.let { "fb_foa_1p_uat_$appId" } ?: "fb_foa_1p_uat"
            }
            TokenType.TOKEN_TYPE_SESSION_ID -> {
              appId?.let { "fb_sessionid_$appId" } ?: "fb_sessionid"
            }
            TokenType.TOKEN_TYPE_USER_ID -> {
              "fb_userid"
            }
            TokenType.TOKEN_TYPE_ACCOUNT_ID -> {
              "fb_accountid"
            }
            TokenType.TOKEN_TYPE_USER_NAME -> {
              "fb_username"
            }
            else -> ""
          }

      try {
        // With shouldCache false the secure store is skipped and the token always comes from the
        // account manager.
        if (shouldCache) {
          AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
              fbSecureStore.value,
              null,
              hzAccountManager,
              cacheKey,
              tokenType,
              fbAccount,
              appId,
              logger,
              loggerInstanceKey,
              ioDispatcher,
              operationMode,
              vrAccountManager,
              getUseHzAccountManager())
        } else {
          AccountAuthUtil.getTokenFromHzAccountManager(
              hzAccountManager,
              fbAccount,
              tokenType,
              null,
              logger,
              loggerInstanceKey,
              ioDispatcher,
              vrAccountManager,
              getUseHzAccountManager())
        }
      } catch (e: Exception) {
        // Every failure closes the logger session as FAILURE before it is rethrown to the caller.
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
        throw e
      }
    }
  }

  @Throws(RuntimeException::class)
  override suspend fun isFbAccountSSOEnabled(): Boolean? {
    try {
      return withContext(ioDispatcher) {
        // Only FACEBOOK entries whose value is true are kept, so the result is true when at least
        // one exists and false otherwise. It is never null.
        val accountInfo = getAccountInfo().filter { (k, v) -> k.contains("FACEBOOK") && v }
        if (accountInfo.isNotEmpty()) accountInfo.values.first() else false
      }
    } catch (ex: AuthError) {
      throw IllegalStateException("Error getting fb account sso info", ex)
    }
  }

  @Throws(
      RuntimeException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun isFbAccountSSOEnabledBlocking(): Boolean? {
    try {
      return CoroutineScope(ioDispatcher).async {
        // Same 15-second bound as fbAccountBlocking, and the calling thread is blocked for that
        // time.
        withTimeout(15.seconds) { isFbAccountSSOEnabled() }
      }.asCompletableFuture().get()
    } catch (ex: TimeoutCancellationException) {
      BLog.e(TAG, ex, "isFbAccountSSOEnabledBlocking: Timed out getting fb account sso info")
      throw TimeoutException("Timed out getting fb account sso info: ${ex.message}")
    } catch (ex: AuthError) {
      throw IllegalStateException("Error getting fb account sso info", ex)
    }
  }

  override fun isFbAccountLoggedOut(): Boolean {
    val isFbAccountLoggedOut = fbSecureStore.value.getBooleanValue("fb_sso_logout")

    BLog.d(TAG, "IsFbAccountLoggedOut: $isFbAccountLoggedOut")
    // A flag that was never stored counts as not logged out.
    return isFbAccountLoggedOut ?: false
  }

  /**
   * Saves the FB logout state and notifies all registered FB account listeners of the logout or
   * login.
   */
  override fun fbAccountLoggedOut(isLoggedOut: Boolean) {
    BLog.d(TAG, "fbAccountLoggedOut set to $isLoggedOut")
    // The flag is stored before listeners run, so a listener that calls isFbAccountLoggedOut sees
    // the new state.
    fbSecureStore.value.saveBooleanValue("fb_sso_logout", isLoggedOut)
    if (isLoggedOut) {
      for (listener in fbAccountUpdateListeners) {
        listener.onLogout()
      }
    } else {
      for (listener in fbAccountUpdateListeners) {
        listener.onLogin()
      }
    }
  }

  override fun thAccountNames(): List<String> = getLinkedAccountNamesOnDevice("THREADS")

  override fun resetThPreferredAccountName() {
    // The name is cleared before listeners are told, so they read the removed state.
    thSecureStore.value.clearValue("th_preferred_account_name")
    for (listener in thPreferredAccountUpdateListeners) {
      listener.onThPreferredAccountRemoved()
    }
  }

  @Throws(IllegalArgumentException::class)
  override fun saveThPreferredAccountName(accountName: String) {
    val thAccountNames = getLinkedAccountNamesOnDevice("THREADS")
    // Only a name that is currently linked on the device is accepted. An unknown name leaves the
    // stored value unchanged and no listener is notified.
    if (!thAccountNames.contains(accountName)) {
      BLog.d(TAG, "saveThPreferredAccountName: TH account {$accountName} does not exist")
      throw IllegalArgumentException("TH account {$accountName} does not exist")
    }
    thSecureStore.value.saveStringValue("th_preferred_account_name", accountName)
    for (listener in thPreferredAccountUpdateListeners) {
      listener.onThPreferredAccountUpdated()
    }
  }
}
