package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
import android.annotation.SuppressLint
import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.AccountType.ACCOUNT_TYPE_FACEBOOK_SSO
import com.lorletix.auth.libraries.accountauth.TokenType.TOKEN_TYPE_ACCOUNT_ID
import com.lorletix.auth.libraries.accountauth.TokenType.TOKEN_TYPE_PROFILE_PIC_URL
import com.lorletix.auth.libraries.accountauth.TokenType.TOKEN_TYPE_USER_NAME
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import com.lorletix.authapi.AuthError
import com.lorletix.os.VrAccountManager
import horizonos.supplement.accountauth.HzAccountManager
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod",
)
class AccountAuthProviderImpl(
    private val appContext: Context,
    private val hzAccountManager: HzAccountManager,
    private val logger: AccountAuthLogger,
    private val ioDispatcher: CoroutineDispatcher,
    private var operationMode: OperationMode,
    private val vrAccountManager: VrAccountManager?
) : AccountAuthProvider {
  /**
   * Written only by fbAccount() after a linked FB account is found; it holds the last account
   * fetched.
   */
  private var fbAccount: Account? = null

  // FB Account ID
  // ---------
  override fun fbAccountIdBlocking(): String? {
    // Read the key once so the start and end log entries are paired under the same instance.
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      // A fresh scope on ioDispatcher has no parent job, so cancelling the caller does not cancel
      // this fetch.
      with(CoroutineScope(ioDispatcher)) {
        val deferred = async {
          // The 15-second limit runs inside the async block, so the wait on the future below ends
          // once the fetch gives up.
          withTimeout(15.seconds) {
            fbTokenFetchingHelper(instanceKey, appId = null, tokenType = TOKEN_TYPE_ACCOUNT_ID)
          }
        }

        val future = deferred.asCompletableFuture()
        // Blocks the calling thread until the fetch finishes or times out.
        val result = future.get()
        // SUCCESS is logged even when the fetched value is null.
        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
        return result
      }
    } catch (e: TimeoutCancellationException) {
      // Only a timeout ends the log entry with FAILURE; any other exception propagates without an
      // endGetToken call.
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbAccountIdBlocking: Timed out getting FB Account ID")
      throw TimeoutException("Timed out getting FB Account ID: ${e.message}")
    }
  }

  // FB Profile Pic URL
  // ---------
  override suspend fun fbProfilePicUrl(): String? {
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val result =
        fbTokenFetchingHelper(
            instanceKey, appId = null, tokenType = TOKEN_TYPE_PROFILE_PIC_URL, shouldCache = false)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  override fun fbProfilePicUrlBlocking(): String? {
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      with(CoroutineScope(ioDispatcher)) {
        val deferred = async {
          withTimeout(15.seconds) {
            fbTokenFetchingHelper(
                instanceKey,
                appId = null,
                tokenType = TOKEN_TYPE_PROFILE_PIC_URL,
                shouldCache = false)
          }
        }

        val future = deferred.asCompletableFuture()
        val result = future.get()
        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
        return result
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbProfilePicUrlBlocking: Timed out getting FB Profile Pic Url")
      throw TimeoutException("Timed out getting FB Profile Pic Url: ${e.message}")
    }
  }

  // FB Username
  // ----------------
  override suspend fun fbUserName(): String? {
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_USER_NAME,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val result = fbTokenFetchingHelper(instanceKey, appId = null, tokenType = TOKEN_TYPE_USER_NAME)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  override fun fbUserNameBlocking(): String? {
    val instanceKey = logger.instanceKey
    logger.startGetToken(
        instanceKey,
        ACCOUNT_TYPE_FACEBOOK_SSO,
        TOKEN_TYPE_USER_NAME,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)

    try {
      with(CoroutineScope(ioDispatcher)) {
        val deferred = async {
          withTimeout(15.seconds) {
            fbTokenFetchingHelper(instanceKey, appId = null, tokenType = TOKEN_TYPE_USER_NAME)
          }
        }

        val future = deferred.asCompletableFuture()
        val result = future.get()
        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
        return result
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbUserNameBlocking: Timed out getting FB Username")
      throw TimeoutException("Timed out getting FB Username: ${e.message}")
    }
  }

  // FB Account
  // ----------
  override suspend fun fbAccount(): Account? {
    try {
      return withContext(ioDispatcher) {
        // Keeps only entries whose key contains "FACEBOOK" and whose value is true; the result is
        // empty if none match.
        val accountInfo =
            getAccountInfo()
                .filter { (key, value) ->
                  key.contains("FACEBOOK") && value
                }

        // If FB account is not linked or SSO is disabled, don't get the account.
        if (accountInfo.isEmpty()) {
          BLog.d(
              TAG,
              "fbAccount: FB account is not linked or SSO is disabled. Cannot get account",
          )
          // Returns before writing the field, so a previously stored account is left in place.
          return@withContext null
        }
        BLog.d(TAG, "fbAccount: FB account is linked and SSO is enabled. Fetching account from HzAccountManager")
        // Falls back to hzAccountManager whenever vrAccountManager is null, regardless of
        // useHzAccountManager.
        fbAccount =
            if (useHzAccountManager || vrAccountManager == null) {
              hzAccountManager.getDefaultAccountBlocking(ACCOUNT_TYPE_FACEBOOK_SSO)
            } else {
              vrAccountManager.getDefaultAccount(ACCOUNT_TYPE_FACEBOOK_SSO)
            }
        fbAccount
      }
    } catch (e: AuthError) {
      // AuthError is rethrown as IllegalStateException with the original as its cause.
      throw IllegalStateException("Error getting FB account", e)
    }
  }

}
