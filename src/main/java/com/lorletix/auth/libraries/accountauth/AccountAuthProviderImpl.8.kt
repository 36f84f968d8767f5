package com.lorletix.auth.libraries.accountauth

import android.accounts.AuthenticatorException
import android.annotation.SuppressLint
import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import com.lorletix.os.VrAccountManager
import horizonos.supplement.accountauth.HzAccountManager
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

@SuppressLint(
    value = [
        "CatchGeneralException",
        "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
        "EndpointWithoutSwitchOff",
        "KotlinUseRawLazyDelegation",
        "KotlinGenericsCast",
        "DeprecatedMethod",
    ]
)
class AccountAuthProviderImpl : AccountAuthProvider {
  private lateinit var appContext: Context
  private lateinit var hzAccountManager: HzAccountManager
  /**
   * Volatile so a change made on one thread is seen by fetches running on the IO dispatcher.
   */
  @Volatile private var useHzAccountManager: Boolean = false

  private lateinit var thSecureStore:
      RetryableSecureStoreLazy // Lazily loaded secure store

  private var vrAccountManager: VrAccountManager? = null
  private lateinit var logger: AccountAuthLogger
  private lateinit var operationMode: OperationMode
  private lateinit var ioDispatcher: CoroutineDispatcher

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun thProfilePicUrlBlocking(accountName: String): String? {
    // The same key pairs startGetToken with its matching endGetToken, so concurrent fetches are
    // logged as separate entries.
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      val imgUrl =
          CoroutineScope(ioDispatcher)
              .async {
                // The 15-second limit applies inside the coroutine, so the blocking get() below
                // waits at most about that long for the token fetch.
                withTimeout(15.seconds) {
                  thTokenFetchingHelper(
                      loggerInstanceKey,
                      accountName,
                      null,
                      TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
                      false)
                }
              }
              .asCompletableFuture()
              .get()

      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      return imgUrl
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "thProfilePicUrlBlocking: Timed out getting TH Profile Pic Url")
      throw TimeoutException("Timed out getting TH Profile Pic Url: ${ex.message}")
    }
  }

  /**
   * Shared fetch path for Threads tokens. It ends the log entry itself on a missing account or a
   * thrown exception; on success the caller records the outcome.
   */
  suspend fun thTokenFetchingHelper(
      loggerInstanceKey: Int,
      accountName: String,
      appId: String?,
      tokenType: String,
      shouldCache: Boolean = true
  ): String? {
    val account = thAccount(accountName)
    // A missing account is not an error: the log entry ends as ACCOUNT_NOT_FOUND and the caller
    // gets null.
    if (account == null) {
      BLog.d(TAG, "$tokenType: TH account {$accountName} does not exist. Cannot get access token")
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return null
    }

    // Generate unique identifier key for caching the token
    val tokenCacheKey =
        when (tokenType) {
          TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P -> {
            if (appId != null) {
              "th_foa_1p_uat_${accountName}_${appId}"
            } else {
              "th_foa_1p_uat_${accountName}"
            }
          }
          TokenType.TOKEN_TYPE_SESSION_ID -> {
            if (appId != null) {
              "th_sessionid_${accountName}_${appId}"
            } else {
              "th_sessionid_${accountName}"
            }
          }
          TokenType.TOKEN_TYPE_ACCOUNT_ID -> {
            "th_accountid_${accountName}"
          }
          TokenType.TOKEN_TYPE_USER_ID -> {
            "th_userid_${accountName}"
          }
          else -> {
            ""
          }
        }

    return try {
      // Skipping the cache reads straight from the account manager, and the secure store below is
      // never loaded.
      if (!shouldCache) {
        AccountAuthUtil.getTokenFromHzAccountManager(
            hzAccountManager,
            account,
            tokenType,
            null,
            logger,
            loggerInstanceKey,
            ioDispatcher,
            vrAccountManager,
            getUseHzAccountManager())
      } else {
        AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
            thSecureStore.value,
            null,
            hzAccountManager,
            tokenCacheKey,
            tokenType,
            account,
            appId,
            logger,
            loggerInstanceKey,
            ioDispatcher,
            operationMode,
            vrAccountManager,
            getUseHzAccountManager())
      }
    } catch (e: Exception) {
      // Close the log entry as a failure before rethrowing; the original exception reaches the
      // caller unchanged.
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw e
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbUserAccessToken(appId: String?): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val token = fbTokenFetchingHelper(loggerInstanceKey, appId, TokenType.TOKEN_TYPE_UAT)
    // Success is logged only when the helper returns without throwing, even if the token is null.
    logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
    return token
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  /**
   * Blocks the calling thread until the fetch finishes or the 15-second timeout fires.
   */
  override fun fbUserAccessTokenBlocking(appId: String?): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    try {
      val token =
          CoroutineScope(ioDispatcher)
              .async {
                withTimeout(15.seconds) {
                  fbTokenFetchingHelper(loggerInstanceKey, appId, TokenType.TOKEN_TYPE_UAT)
                }
              }
              .asCompletableFuture()
              .get()

      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      return token
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "fbUserAccessTokenBlocking: Timed out getting FB User Access token")
      throw TimeoutException("Timed out getting FB User Access token: ${ex.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbFamilyOfApps1PUserAccessToken(appId: String?): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    val token =
        fbTokenFetchingHelper(
            loggerInstanceKey, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P)
    logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
    return token
  }
}
