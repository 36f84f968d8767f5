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
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withTimeout

@SuppressLint(value = ["CatchGeneralException", "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver", "EndpointWithoutSwitchOff", "KotlinUseRawLazyDelegation", "KotlinGenericsCast", "DeprecatedMethod"])
class AccountAuthProviderImpl : AccountAuthProvider {
  private val appContext: Context
  private val logger: AccountAuthLogger
  private val ioDispatcher: CoroutineDispatcher
  private var operationMode: OperationMode

  private val fbSecureStore: RetryableSecureStoreLazy

  // Blocks the caller while the token is fetched on the IO dispatcher with a 15 second timeout.
  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun fbFamilyOfApps1PUserAccessTokenBlocking(appId: String?): String? {
    // A fresh key per call. The same key must reach both startGetToken and endGetToken so the
    // logger can pair the two events.
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        isArgenLivePolicySet = false,
        isBlocking = true)
    return try {
      val token =
            CoroutineScope(ioDispatcher)
                .async {
                  // The 15 seconds start only when the IO dispatcher runs this task, so on a busy
                  // dispatcher the caller can wait longer than 15 seconds in total.
                  withTimeout(15.toDuration(DurationUnit.SECONDS)) {
                    fbTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P)
                  }
                }
                .asCompletableFuture()
                .get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      token
    } catch (e: TimeoutCancellationException) {
      // CompletableFuture.get() rethrows a CancellationException such as this timeout as is, so
      // this catch sees it. Other failures of the fetch arrive wrapped in ExecutionException and
      // skip this block.
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbFamilyOfApps1PUserAccessTokenBlocking: Timed out getting FB FOA User Access Token")
      // Rethrown as the checked TimeoutException declared on this method, keeping the original
      // message for diagnosis.
      throw TimeoutException("Timed out getting FB FOA User Access Token: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbSessionId(appId: String?): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_SESSION_ID,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        isArgenLivePolicySet = false,
        isBlocking = false)
    // Unlike fbSessionIdBlocking, no timeout is applied here and the fetch runs on the caller's
    // dispatcher.
    val fbSessionId: String? =
        fbTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_SESSION_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return fbSessionId
  }

  // Blocks the caller while the session ID is fetched on the IO dispatcher with a 15 second timeout.
  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun fbSessionIdBlocking(appId: String?): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_SESSION_ID,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        isArgenLivePolicySet = false,
        isBlocking = true)
    return try {
      val token =
            CoroutineScope(ioDispatcher)
                .async {
                  // Same timeout pattern as fbFamilyOfApps1PUserAccessTokenBlocking, so a stalled
                  // fetch surfaces as TimeoutException after about 15 seconds.
                  withTimeout(15.toDuration(DurationUnit.SECONDS)) {
                    fbTokenFetchingHelper(instanceKey, appId, TokenType.TOKEN_TYPE_SESSION_ID)
                  }
                }
                .asCompletableFuture()
                .get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      token
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbSessionIdBlocking: Timed out getting FB FOA session ID")
      throw TimeoutException("Timed out getting FB FOA session ID: ${e.message}")
    }
  }

  /**
   * A missing value and an empty string both count as no session. This reads the secure store
   * directly and logs no token event.
   */
  override fun hasFbSessionId(): Boolean =
      fbSecureStore.value.getStringValue("fb_sessionid")?.isNotEmpty() ?: false

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbUserId(): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        appId = null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        isArgenLivePolicySet = false,
        isBlocking = false)
    // No app ID applies to the user ID, so null goes to both the logger and the fetch.
    val fbUserId: String? = fbTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return fbUserId
  }

  // Blocks the caller while the user ID is fetched on the IO dispatcher with a 15 second timeout.
  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun fbUserIdBlocking(): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_USER_ID,
        appId = null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        isArgenLivePolicySet = false,
        isBlocking = true)
    return try {
      val token =
            CoroutineScope(ioDispatcher)
                .async {
                  // The timeout and the catch below behave as in fbSessionIdBlocking. Only the
                  // token type and the missing appId differ.
                  withTimeout(15.toDuration(DurationUnit.SECONDS)) {
                    fbTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
                  }
                }
                .asCompletableFuture()
                .get()
      logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      token
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(TAG, e, "fbUserIdBlocking: Timed out getting FB User ID")
      throw TimeoutException("Timed out getting FB User ID: ${e.message}")
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun fbAccountId(): String? {
    val instanceKey: Int = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        AccountType.ACCOUNT_TYPE_FACEBOOK_SSO,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        appId = null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        isArgenLivePolicySet = false,
        isBlocking = false)
    // As with fbUserId, null is passed as appId because the account ID is requested without one.
    val fbAccountId: String? = fbTokenFetchingHelper(instanceKey, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
    logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    return fbAccountId
  }
}
