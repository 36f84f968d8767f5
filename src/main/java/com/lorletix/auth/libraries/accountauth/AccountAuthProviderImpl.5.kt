package com.lorletix.auth.libraries.accountauth

import android.accounts.AuthenticatorException
import android.annotation.SuppressLint
import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withTimeout

@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinGenericsCast",
    "KotlinUseRawLazyDelegation",
    "DeprecatedMethod")
class AccountAuthProviderImpl : AccountAuthProvider {
  /**
   * These lateinit fields must be set before any method runs; reading one earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var appContext: Context

  private lateinit var operationMode: OperationMode

  private lateinit var ioDispatcher: CoroutineDispatcher

  private lateinit var logger: AccountAuthLogger

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun igAccountIdBlocking(accountName: String): String? {
    // The key is read once so that startGetToken and every endGetToken call for this fetch share
    // the same instance.
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val result =
          CoroutineScope(ioDispatcher)
              .async {
                // The timeout wraps only the helper, so the limit is 15 seconds per fetch. get()
                // blocks the calling thread for that long at most, plus dispatch time.
                withTimeout(token_fetch_timeout_seconds) {
                  igTokenFetchingHelper(
                      loggerInstanceKey,
                      accountName,
                      /* appId= */ null,
                      TokenType.TOKEN_TYPE_ACCOUNT_ID,
                      /* shouldCache= */ false)
                }
              }
              .asCompletableFuture()
              .get()
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      result
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "igAccountIdBlocking: Timed out getting IG Account ID")
      throw TimeoutException("Timed out getting IG Account ID: ${ex.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun igUserId(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    // shouldCache is not passed for user ID, here or in igUserIdBlocking, so both use the helper's
    // own setting. The other token types pass false explicitly.
    val tokenValue =
        igTokenFetchingHelper(
            loggerInstanceKey, accountName, /* appId= */ null, TokenType.TOKEN_TYPE_USER_ID)
    logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
    return tokenValue
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun igUserIdBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val result =
          CoroutineScope(ioDispatcher)
              .async {
                withTimeout(token_fetch_timeout_seconds) {
                  igTokenFetchingHelper(
                      loggerInstanceKey, accountName, /* appId= */ null, TokenType.TOKEN_TYPE_USER_ID)
                }
              }
              .asCompletableFuture()
              .get()
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      result
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "igUserIdBlocking: Timed out getting IG User ID")
      throw TimeoutException("Timed out getting IG User ID: ${ex.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun igProfilePicUrl(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false)
    // Profile pic URL is fetched with shouldCache false, as in igProfilePicUrlBlocking; keep the
    // two variants in step.
    val tokenValue =
        igTokenFetchingHelper(
            loggerInstanceKey,
            accountName,
            /* appId= */ null,
            TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
            /* shouldCache= */ false)
    logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
    return tokenValue
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun igProfilePicUrlBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true)
    return try {
      val result =
          CoroutineScope(ioDispatcher)
              .async {
                withTimeout(token_fetch_timeout_seconds) {
                  igTokenFetchingHelper(
                      loggerInstanceKey,
                      accountName,
                      /* appId= */ null,
                      TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
                      /* shouldCache= */ false)
                }
              }
              .asCompletableFuture()
              .get()
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      result
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "igProfilePicUrlBlocking: Timed out getting IG Profile Pic Url")
      throw TimeoutException("Timed out getting IG Profile Pic Url: ${ex.message}")
    }
  }

  companion object {
    /**
     * Shared by all blocking variants: 15.seconds is a Duration of 15 000 ms passed straight to
     * withTimeout.
     */
    private val token_fetch_timeout_seconds: Duration = 15.seconds
  }
}
