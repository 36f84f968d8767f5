package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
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
import kotlin.ReplaceWith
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
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod",
)
class AccountAuthProviderImpl : AccountAuthProvider {

  private val appContext: Context

  private val logger: AccountAuthLogger

  private val ioDispatcher: CoroutineDispatcher

  private var operationMode: OperationMode

  private val vrAccountManager: VrAccountManager?

  private val hzAccountManager: HzAccountManager

  // Mark this field as volatile to ensure the value becomes visible to the other threads after it's
  // updated.
  @Volatile private var useHzAccountManager: Boolean

  private val metaSecureStore: RetryableSecureStoreLazy

  @Throws(
      RuntimeException::class,
      IOException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun metaAccountIdBlocking(): String? {
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_ACCOUNT_ID,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        fromCache = false,
        useHzAccountManager = true)
    return try {
      // get() blocks the calling thread until the fetch finishes or times out, so this must not be
      // called on the ioDispatcher threads it waits on.
      CoroutineScope(ioDispatcher)
          .async {
            // The 15 second limit makes the coroutine end with TimeoutCancellationException, which
            // is rethrown below as a checked TimeoutException. Other failures are already logged
            // as FAILURE inside metaTokenFetchingHelper before they propagate.
            withTimeout(15.seconds) {
              metaTokenFetchingHelper(loggerInstanceKey, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
            }
          }
          .asCompletableFuture()
          .get()
          .also { logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
    } catch (e: TimeoutCancellationException) {
      BLog.e(TAG, e, "metaAccountIdBlocking: Timed out getting Meta Account ID")
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw TimeoutException("Timed out getting Meta Account ID" + (e.message))
    }
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun isMetaF3StatusEligibleForFlow(flowType: String): Boolean {
    // An empty flowType would build the token type with nothing after the colon, so it is rejected
    // up front.
    if (flowType.isEmpty()) {
      BLog.e(TAG, "isMetaF3StatusEligibleForFlow: flowType cannot be empty")
      throw IllegalArgumentException("flowType cannot be empty")
    }
    val loggerInstanceKey = logger.instanceKey
    logger.startGetToken(
        loggerInstanceKey,
        AccountType.ACCOUNT_TYPE_META,
        TokenType.TOKEN_TYPE_F3_STATUS,
        null,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        fromCache = false,
        useHzAccountManager = false) // F3 status is not cached
    // With no Meta account, eligibility is false rather than an error.
    val account = getMetaAccount()
    if (account == null) {
      BLog.d(TAG, "metaF3Status: Meta account does not exist")
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return false
    }
    return try {
      val f3Status =
          AccountAuthUtil.getTokenFromHzAccountManager(
              hzAccountManager,
              account,
              "${TokenType.TOKEN_TYPE_F3_STATUS}:$flowType",
              null,
              logger,
              loggerInstanceKey,
              ioDispatcher,
              vrAccountManager,
              getUseHzAccountManager())
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.SUCCESS)
      // Only the exact string "true" counts as eligible. A null or any other value gives false.
      f3Status == "true"
    } catch (e: Exception) {
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw e
    }
  }

  @Deprecated(
      "Use isMetaF3StatusEligibleForFlow(flowType) instead",
      replaceWith = ReplaceWith("isMetaF3StatusEligibleForFlow(\"VR_FORD\")"))
  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun metaF3Status(): Boolean {
    // Kept for callers of the old API, which always checked the "VR_FORD" flow.
    return isMetaF3StatusEligibleForFlow("VR_FORD")
  }

  /**
   * Returns null when no Meta account exists, logging at debug level only.
   */
  override fun metaAccount(): Account? {
    val account = getMetaAccount()
    if (account == null) {
      BLog.d(TAG, "metaAccount: Meta account does not exist. Cannot get account")
    }
    return account
  }

  private suspend fun metaTokenFetchingHelper(
      ocMetaLogInstanceKey: Int,
      appId: String?,
      tokenType: String
  ): String? {
    // A missing account is logged as ACCOUNT_NOT_FOUND and returns null rather than throwing.
    val account = getMetaAccount()
    if (account == null) {
      BLog.d(TAG, "$tokenType: Meta account does not exist. Cannot get token")
      logger.endGetToken(ocMetaLogInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return null
    }

    // The cache key depends on the token type. For example, a UAT with appId "123" gives
    // "meta_uat_123" and a UAT with no appId gives "meta_uat". Every type other than UAT and
    // account ID shares "meta_userid".
    val cacheKey =
        if (tokenType == TokenType.TOKEN_TYPE_UAT) {
          if (appId != null) "meta_uat_$appId" else "meta_uat"
        } else if (tokenType == TokenType.TOKEN_TYPE_ACCOUNT_ID) "meta_accountid"
        else "meta_userid"

    return try {
      AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
          metaSecureStore.value,
          null,
          hzAccountManager,
          cacheKey,
          tokenType,
          account,
          null,
          logger,
          ocMetaLogInstanceKey,
          ioDispatcher,
          operationMode,
          vrAccountManager,
          getUseHzAccountManager())
    } catch (e: Exception) {
      logger.endGetToken(ocMetaLogInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw e
    }
  }

  override suspend fun isOcUserLoggedIn(): Boolean? {
    // On the VrAccountManager path the result is never null, only whether a default Oculus account
    // exists.
    if (!getUseHzAccountManager() && vrAccountManager != null) {
      return vrAccountManager?.getDefaultAccount(AccountType.ACCOUNT_TYPE_OCULUS) != null
    }

    // On the HzAccountManager path, null means there is no Oculus account, which is not the same
    // as false (logged out).
    val account = hzAccountManager.getDefaultAccountBlocking(AccountType.ACCOUNT_TYPE_OCULUS)
    if (account == null) {
      BLog.d(TAG, "ocUserId: Oculus account does not exist. Cannot get access token")
      return null
    }
    return hzAccountManager.isLoggedIn(account)
  }

  @Throws(
      RuntimeException::class,
      AuthenticatorException::class,
      TimeoutException::class,
      InterruptedException::class,
      ExecutionException::class)
  override fun isOcUserLoggedInBlocking(): Boolean? {
    val result =
        try {
          // This runs the suspend check on ioDispatcher and blocks the caller for up to 15
          // seconds.
          CoroutineScope(ioDispatcher)
              .async { withTimeout(15.seconds) { isOcUserLoggedIn() } }
              .asCompletableFuture()
              .get()
        } catch (e: TimeoutCancellationException) {
          BLog.e(TAG, e, "isOcUserLoggedInBlocking: Timed out getting isOcUserLoggedIn token")
          throw TimeoutException("Timed out getting isOcUserLoggedIn token: ${(e.message)}")
        }
    return result
  }

  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  override suspend fun igUserAccessToken(accountName: String, appId: String?): String? {
    val igLoggingInstanceId = logger.instanceKey
    logger.startGetToken(
        igLoggingInstanceId,
        AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
        TokenType.TOKEN_TYPE_UAT,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        fromCache = false,
        useHzAccountManager = false) // No caching in IG flow
    val igUserAccessToken =
        igTokenFetchingHelper(
            igLoggingInstanceId,
            accountName,
            appId,
            TokenType.TOKEN_TYPE_UAT,
        )
    logger.endGetToken(igLoggingInstanceId, GetTokenOverallStatus.SUCCESS)
    return igUserAccessToken
  }
}
