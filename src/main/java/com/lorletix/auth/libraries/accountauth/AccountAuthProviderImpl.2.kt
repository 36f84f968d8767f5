package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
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

/** The implementation of the [AccountAuthProvider] interface. */
@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod")
/**
 * Oculus calls are handed to getOculusAccountAuthProvider(); Meta calls go through
 * metaTokenFetchingHelper, bracketed by a startGetToken and endGetToken pair that share one logger
 * instance key.
 */
class AccountAuthProviderImpl : AccountAuthProvider {
  private val appContext: Context
  private val logger: AccountAuthLogger
  private val ioDispatcher: CoroutineDispatcher
  private var operationMode: OperationMode

  /**
   * These stores are created on first use. explicitlyInvalidateToken touches only the ones already
   * initialized, so invalidating never creates a store.
   */
  private val ocSecureStore: RetryableSecureStoreLazy
  private val metaSecureStore: RetryableSecureStoreLazy
  private val fbSecureStore: RetryableSecureStoreLazy
  private val igSecureStore: RetryableSecureStoreLazy

  override fun explicitlyInvalidateToken(token: String) {
    // One key per call ties the start and end log entries of every store touched in this call
    // together.
    val instanceKey = logger.getInstanceKey()

    // Only secure stores that have already been created can hold the token.
    val secureStores =
        mapOf(
            AccountType.ACCOUNT_TYPE_OCULUS to ocSecureStore,
            AccountType.ACCOUNT_TYPE_META to metaSecureStore,
            AccountType.ACCOUNT_TYPE_FACEBOOK_SSO to fbSecureStore,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO to igSecureStore)
            .filter { (_, lazy) -> lazy.isInitialized() }

    for ((accountType, lazy) in secureStores) {
      // Locks on the store itself, so the key scan and the invalidation of matching keys happen
      // without another caller on the same store in between.
      synchronized(lazy.value) {
        val secureStore = lazy.value
        // Every key is compared by exact string match, so a token saved under several keys is
        // cleared under each of them.
        val keysWithToken =
            secureStore.getAllKeys().filter { secureStore.getStringValue(it) == token }
        // A store without the token is skipped without logging, and the loop moves on to the next
        // store.
        if (keysWithToken.isEmpty()) return@synchronized

        try {
          logger.startExplicitTokenInvalidation(instanceKey, accountType)
          keysWithToken.forEach { tokenKey ->
            invalidateAndClearToken(secureStore, tokenKey, accountType, instanceKey)
          }
          logger.endExplicitTokenInvalidation(instanceKey, /* success = */ true)
        } catch (e: Exception) {
          logger.endExplicitTokenInvalidation(
              instanceKey, /* success = */ false, /* exceptionName = */ e.toString())
          throw e
        }
      }
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun ocUserAccessToken(appId: String?): String? =
      getOculusAccountAuthProvider().ocUserAccessToken(appId)

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun ocUserAccessTokenBlocking(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey = instanceKey,
        accountType = AccountType.ACCOUNT_TYPE_OCULUS,
        tokenType = TokenType.TOKEN_TYPE_UAT,
        appId = appId,
        processName = AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode = operationMode.toString(),
        refreshTokenOnly = false,
        blocking = true)

    // Only the start entry is logged here, flagged as blocking; the call then goes straight to the
    // Oculus provider.
    return getOculusAccountAuthProvider().ocUserAccessTokenBlocking(appId)
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun ocDeviceScopedUserAccessToken(appId: String?): String? =
      getOculusAccountAuthProvider().ocDeviceScopedUserAccessToken(appId)

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun ocDeviceScopedUserAccessTokenBlocking(appId: String?): String? =
      getOculusAccountAuthProvider().ocDeviceScopedUserAccessTokenBlocking(appId)

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun ocUserId(): String? = getOculusAccountAuthProvider().ocUserId()

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun ocUserIdBlocking(): String? = getOculusAccountAuthProvider().ocUserIdBlocking()

  override fun ocAccount(): Account? = getOculusAccountAuthProvider().ocAccount()

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun metaUserAccessToken(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey = instanceKey,
        accountType = AccountType.ACCOUNT_TYPE_META,
        tokenType = TokenType.TOKEN_TYPE_UAT,
        appId = appId,
        processName = AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode = operationMode.toString(),
        refreshTokenOnly = false,
        blocking = false)
    // The suspend variant applies no timeout of its own and runs in the caller's coroutine
    // context.
    val result = metaTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_UAT)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun metaUserAccessTokenBlocking(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey = instanceKey,
        accountType = AccountType.ACCOUNT_TYPE_META,
        tokenType = TokenType.TOKEN_TYPE_UAT,
        appId = appId,
        processName = AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode = operationMode.toString(),
        refreshTokenOnly = false,
        blocking = true)

    try {
      // A new scope on ioDispatcher runs the fetch, and get() blocks the calling thread until it
      // finishes or the timeout fires.
      val result = CoroutineScope(ioDispatcher).async {
        // Fifteen seconds bounds the whole helper call, so a blocked caller waits about that long
        // at most before failing.
        withTimeout(15.seconds) {
          metaTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_UAT)
        }
      }.asCompletableFuture().get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      return result
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "metaUserAccessTokenBlocking: Timed out getting Meta User Access Token");
      throw TimeoutException("Timed out getting Meta User Access Token" + e.message);
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun metaUserId(): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey = instanceKey,
        accountType = AccountType.ACCOUNT_TYPE_META,
        tokenType = TokenType.TOKEN_TYPE_USER_ID,
        appId = null,
        processName = AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode = operationMode.toString(),
        refreshTokenOnly = false,
        blocking = false)
    // A user ID is not tied to an app, so appId is null in both the log entry and the fetch.
    val result = metaTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun metaUserIdBlocking(): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey = instanceKey,
        accountType = AccountType.ACCOUNT_TYPE_META,
        tokenType = TokenType.TOKEN_TYPE_USER_ID,
        appId = null,
        processName = AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode = operationMode.toString(),
        refreshTokenOnly = false,
        blocking = true)
    try {
      // This is the same run-and-block pattern as metaUserAccessTokenBlocking, with the same
      // fifteen-second limit on the helper call.
      val result = CoroutineScope(ioDispatcher).async {
        withTimeout(15.seconds) {
          metaTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
        }
      }.asCompletableFuture().get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      return result
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "metaUserIdBlocking: Timed out getting Meta User User ID");
      throw TimeoutException("Timed out seconds getting Meta User User ID" + e.message);
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun metaAccountId(): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        loggerInstanceKey = instanceKey,
        accountType = AccountType.ACCOUNT_TYPE_META,
        tokenType = TokenType.TOKEN_TYPE_ACCOUNT_ID,
        appId = null,
        processName = AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode = operationMode.toString(),
        refreshTokenOnly = false,
        blocking = false)
    // This has no blocking twin here, and like the other suspend calls it adds no timeout.
    val result = metaTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return result
  }
}
