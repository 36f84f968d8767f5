package com.lorletix.auth.libraries.accountauth

import android.annotation.SuppressLint
import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import com.lorletix.os.VrAccountManager
import horizonos.supplement.accountauth.HzAccountManager
import java.util.concurrent.TimeoutException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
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
internal class AccountAuthProviderImpl(
    private var operationMode: OperationMode = OperationMode.OMIT
) : AccountAuthProvider {

  private val appContext: Context = AppGlobals.getInitialApplicationContext()
  /**
   * If construction throws, the manager stays null and the null is passed on to every token fetch
   * instead of failing the provider.
   */
  private val vrAccountManager =
      try {
        VrAccountManager(appContext)
      } catch (e: Exception) {
        BLog.e(TAG, "Error initializing VrAccountManager: $e")
        null
      }
  private val hzAccountManager = HzAccountManager(appContext?.getOpaqueReference())

  private val logger =
      AccountAuthLogger(AnalyticsManager(appContext), AccountAuthHybridHeliumLogger())

  // Dispatcher used for I/O-bound tasks
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

  /**
   * Volatile because the flag can be set from another thread while fetches run, and each fetch
   * reads it anew.
   */
  @Volatile var useHzAccountManager = false

  private val igSecureStore = RetryableSecureStoreLazy()

  private suspend fun igTokenFetchingHelper(
      loggerInstanceKey: Int,
      accountName: String,
      appId: String?,
      tokenType: String,
      shouldCache: Boolean = true
  ): String? {
    val account = igAccount(accountName)
    // A missing account ends the log entry and returns null rather than throwing.
    if (account == null) {
      BLog.d(
          TAG,
          "$tokenType: IG account {${accountName}} does not exist. Cannot get access token",
      )
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return null
    }

    // Key under which the token is cached in the secure store
    val secureStoreKey =
        when (tokenType) {
          TokenType.TOKEN_TYPE_UAT -> {
            if (appId != null) "ig_uat_${accountName}_${appId}" else "ig_uat_${accountName}"
          }
          TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P -> {
            if (appId != null) "ig_foa_1p_uat_${accountName}_${appId}"
            else "ig_foa_1p_uat_${accountName}"
          }
          TokenType.TOKEN_TYPE_SESSION_ID -> {
            if (appId != null) "ig_sessionid_${accountName}_${appId}"
            else "ig_sessionid_${accountName}"
          }
          TokenType.TOKEN_TYPE_ACCOUNT_ID -> "ig_accountid_${accountName}"
          TokenType.TOKEN_TYPE_USER_ID -> "ig_userid_${accountName}"
          else -> ""
        }

    // With shouldCache false the secure store is bypassed and the token is always requested from
    // the account manager.
    if (shouldCache) {
      try {
        return AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
            igSecureStore.value,
            null,
            hzAccountManager,
            secureStoreKey,
            tokenType,
            account,
            appId,
            logger,
            loggerInstanceKey,
            ioDispatcher,
            operationMode,
            vrAccountManager,
            useHzAccountManager = useHzAccountManager,
        )
      } catch (e: Exception) {
        // Logs FAILURE here and then rethrows, so a failed fetch never reaches the caller's
        // SUCCESS log.
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
        throw e
      }
    } else {
      try {
        return AccountAuthUtil.getTokenFromHzAccountManager(
            hzAccountManager,
            account,
            tokenType,
            null,
            logger = logger,
            igLoggerInstanceKey = loggerInstanceKey,
            context = ioDispatcher,
            vrAccountManager = vrAccountManager,
            useHzAccountManager = useHzAccountManager,
        )
      } catch (e: Exception) {
        logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
        throw e
      }
    }
  }

  override suspend fun thFamilyOfApps1PUserAccessToken(
      accountName: String,
      appId: String?
  ): String? {
    val thLoggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        thLoggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )
    // SUCCESS is logged whenever the helper returns without throwing, even when it returns null.
    return thTokenFetchingHelper(
        thLoggerInstanceKey, accountName, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P)
        .also { logger.endGetToken(thLoggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }

  @Throws(TimeoutException::class)
  override fun thFamilyOfApps1PUserAccessTokenBlocking(
      accountName: String,
      appId: String?
  ): String? {
    val thLoggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        thLoggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )
    try {
      // Runs the fetch on the IO dispatcher under a 15 second limit while get() blocks the calling
      // thread, so this must not be called from a thread that the fetch itself needs.
      return CoroutineScope(ioDispatcher)
          .async {
            withTimeout(15.toDuration(DurationUnit.SECONDS)) {
              thTokenFetchingHelper(
                  thLoggerInstanceKey,
                  accountName,
                  appId,
                  TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
              )
            }
          }
          .asCompletableFuture()
          .get()
          .also { logger.endGetToken(thLoggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
    } catch (e: TimeoutCancellationException) {
      logger.endGetToken(thLoggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      BLog.e(
          TAG,
          e,
          "thFamilyOfApps1PUserAccessTokenBlocking: Timed out getting TH FOA Access Token",
      )
      throw TimeoutException("Timed out getting TH FOA Access Token: ${e.message}")
    }
  }

  override suspend fun thSessionId(accountName: String, appId: String?): String? {
    val thLoggerInstanceKey = logger.getInstanceKey()
    logger.startGetToken(
        thLoggerInstanceKey,
        AccountType.ACCOUNT_TYPE_THREADS_SSO,
        TokenType.TOKEN_TYPE_SESSION_ID,
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )
    return thTokenFetchingHelper(
        thLoggerInstanceKey, accountName, appId, TokenType.TOKEN_TYPE_SESSION_ID)
        .also { logger.endGetToken(thLoggerInstanceKey, GetTokenOverallStatus.SUCCESS) }
  }
}

private const val TAG = "AccountAuthProviderImpl"
