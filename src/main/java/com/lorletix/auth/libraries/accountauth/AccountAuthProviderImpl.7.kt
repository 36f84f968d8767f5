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
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withTimeout

/**
 * Fetches Threads SSO tokens (session ID, account ID, user ID and profile picture URL), both as
 * suspend functions and in blocking form, and logs each token request through the logger.
 */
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
    private val logger: AccountAuthLogger,
    private val ioDispatcher: CoroutineDispatcher,
    private var operationMode: OperationMode,
) : AccountAuthProvider {

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class,
  )
  /**
   * Blocks the calling thread until the fetch on ioDispatcher finishes or 15 seconds pass. get()
   * has no limit of its own, so withTimeout is what bounds the wait.
   */
  override fun thSessionIdBlocking(accountName: String, appId: String?): String? {
    // The same key links startGetToken to endGetToken, so both entries belong to one request.
    val loggerInstanceKey = logger.getInstanceKey()
    // appId is passed only for session IDs. The last argument is true only in the blocking
    // variants.
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_SESSION_ID,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )

    try {
      // This new scope is not tied to any caller scope, so only the timeout cancels the fetch.
      val coroutine =
          CoroutineScope(ioDispatcher).async {
            // On expiry the helper is cancelled, and TimeoutCancellationException is caught below
            // and rethrown as the checked TimeoutException that callers declare.
            withTimeout(15.seconds) {
              thTokenFetchingHelper(
                  loggerInstanceKey, accountName, appId, TokenType.TOKEN_TYPE_SESSION_ID)
            }
          }
      // A null token is still logged as SUCCESS. Only normal return is checked, not the value.
      return coroutine.asCompletableFuture().get().also {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())

      BLog.e(TAG, e, "thSessionIdBlocking: Timed out getting TH FOA Session ID")
      throw TimeoutException("Timed out getting TH FOA Session ID: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun thAccountId(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )

    // There is no timeout here. The fetch runs in the caller's coroutine context and stops only if
    // the caller cancels it.
    return thTokenFetchingHelper(
            loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
        .also { logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class,
  )
  override fun thAccountIdBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )

    try {
      val coroutine =
          CoroutineScope(ioDispatcher).async {
            // This uses the same 15-second bound and timeout handling as thSessionIdBlocking.
            withTimeout(15.seconds) {
              thTokenFetchingHelper(
                  loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
            }
          }
      return coroutine.asCompletableFuture().get().also {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())

      BLog.e(TAG, e, "thAccountIdBlocking: Timed out getting TH Account ID")
      throw TimeoutException("Timed out getting TH Account ID: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun thUserId(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )

    // The success entry is written only if the helper returns without throwing.
    return thTokenFetchingHelper(
            loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_USER_ID)
        .also { logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class,
  )
  override fun thUserIdBlocking(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )

    try {
      val coroutine =
          CoroutineScope(ioDispatcher).async {
            // This uses the same 15-second bound and timeout handling as thSessionIdBlocking.
            withTimeout(15.seconds) {
              thTokenFetchingHelper(
                  loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_USER_ID)
            }
          }
      return coroutine.asCompletableFuture().get().also {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())

      BLog.e(TAG, e, "thUserIdBlocking: Timed out getting TH User ID")
      throw TimeoutException("Timed out getting TH User ID: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun thProfilePicUrl(accountName: String): String? {
    val loggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )

    // Only this call passes a fifth argument, false. The other tokens use the helper's default.
    return thTokenFetchingHelper(
            loggerInstanceKey, accountName, null, TokenType.TOKEN_TYPE_PROFILE_PIC_URL, false)
        .also { logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }

}
