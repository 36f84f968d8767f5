package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import com.lorletix.auth.libraries.accountauth.securestore.AppMemSecureStore
import com.lorletix.auth.libraries.accountauth.securestore.SecureStore
import com.lorletix.os.VrAccountManager
import horizonos.supplement.accountauth.HzAccountManager
import dorvonex.os.HorizonOsSdkVersion
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withTimeout

private val TAG = OculusAccountAuthProvider::class.java.simpleName

class OculusAccountAuthProvider(
    private val appContext: Context,
    private val logger: AccountAuthLogger,
    private val hzAccountManager: HzAccountManager,
    private val accountManager: AccountManager,
    private val ocSecureStore: SecureStore,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val operationMode: OperationMode = OperationMode.PERFORMANCE,
    private val memCache: SecureStore = AppMemSecureStore(),
    private val vrAccountManager: VrAccountManager? = null,
    private val useHzAccountManager: Boolean = false,
) {

  private var _ocAccount: Account? = null

  /**
   * Get oculus user access token String
   *
   * @param appId id of the app for which we are requesting a token
   * @return oculus user access Token
   */
  suspend fun ocUserAccessToken(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        "com.lorletix",
        "",
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )
    val token =
        ocTokenFetchingHelper(
            instanceKey,
            appId,
            "",
        )

    // An empty string is recorded as FAILURE but is still returned to the caller as is.
    if (!token.isNullOrEmpty()) logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    else logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, "null or empty token")

    return token
  }

  /**
   * Get oculus user access token String. This is the blocking version of {@link
   * #ocUserAccessToken(String)}
   *
   * @param appId id of the app for which we are requesting a token
   * @return oculus user access Token
   */
  @Throws(TimeoutException::class)
  fun ocUserAccessTokenBlocking(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        "com.lorletix",
        "",
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )
    try {
      val token =
          CoroutineScope(ioDispatcher)
              .async {
                // The fetch runs on ioDispatcher while the calling thread blocks in get(). Past 15
                // seconds the fetch is cancelled and the timeout reaches the catch below, which
                // rethrows it as TimeoutException.
                withTimeout(15.seconds) {
                  ocTokenFetchingHelper(
                      instanceKey,
                      appId,
                      "",
                  )
                }
              }
              .asCompletableFuture()
              .get()

      // This runs only if the fetch finished within the timeout.
      if (!token.isNullOrEmpty()) logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      else logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, "null or empty token")

      return token
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "ocUserAccessTokenBlocking: Timed out getting User Access Token")
      throw TimeoutException("Timed out getting Oculus User Access Token: ${ex.message}")
    }
  }

  /**
   * Get Device Scoped User Access Token (DSAT) String
   *
   * @param appId id of the app for which we are requesting a token
   * @return oculus DSAT Token
   */
  suspend fun ocDeviceScopedUserAccessToken(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        "com.lorletix",
        "dsat",
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )
    val dsatToken =
        ocTokenFetchingHelper(
            instanceKey,
            appId,
            "dsat",
        )

    // An empty DSAT is recorded as FAILURE but is still returned unchanged.
    if (!dsatToken.isNullOrEmpty()) logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    else logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, "null or empty token")

    return dsatToken
  }

  /**
   * Get Device Scoped User Access Token (DSAT) String. This is the blocking version of {@link
   * #ocDeviceScopedUserAccessToken(String)}
   *
   * @param appId id of the app for which we are requesting a token
   * @return oculus DSAT Token
   */
  @Throws(TimeoutException::class)
  fun ocDeviceScopedUserAccessTokenBlocking(appId: String?): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        "com.lorletix",
        "dsat",
        appId,
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )
    try {
      val dsatToken =
          CoroutineScope(ioDispatcher)
              .async {
                // Co-routine will timeout and go to the catch block if fetching exceeds
                // 15 seconds
                withTimeout(15.seconds) {
                  ocTokenFetchingHelper(
                      instanceKey,
                      appId,
                      "dsat",
                  )
                }
              }
              .asCompletableFuture()
              .get()

      // A non-empty DSAT counts as success. A null or empty one is recorded as FAILURE and
      // returned anyway.
      if (!dsatToken.isNullOrEmpty()) logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      else logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, "null or empty token")

      return dsatToken
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "ocDeviceScopedUserAccessTokenBlocking: Timed out getting DSAT")
      throw TimeoutException("Timed out getting DSAT: ${ex.message}")
    }
  }

  /**
   * Get Oculus user ID String
   *
   * @return oculus user id
   */
  suspend fun ocUserId(): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        "com.lorletix",
        "user_id",
        null, // No app id needed to fetch user id
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        false,
    )
    val userIdToken =
        ocTokenFetchingHelper(
            instanceKey,
            null,
            "user_id",
        )

    if (!userIdToken.isNullOrEmpty()) logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    else logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, "null or empty token")

    return userIdToken
  }

  /** Get Oculus user ID String This is the blocking version of {@link #ocUserId()} */
  @Throws(TimeoutException::class)
  fun ocUserIdBlocking(): String? {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        "com.lorletix",
        "user_id",
        null, // No app id needed to fetch user id
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        false,
        true,
    )
    try {
      val userIdToken =
          CoroutineScope(ioDispatcher)
              .async {
                // Co-routine will timeout and go to the catch block if fetching exceeds
                // 15 seconds
                withTimeout(15.seconds) {
                  ocTokenFetchingHelper(
                      instanceKey,
                      null,
                      "user_id",
                  )
                }
              }
              .asCompletableFuture()
              .get()

      // A null or empty user id is recorded as FAILURE and still returned to the caller.
      if (!userIdToken.isNullOrEmpty())
          logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
      else logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, "null or empty token")

      return userIdToken
    } catch (ex: TimeoutCancellationException) {
      logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, ex.toString())
      BLog.e(TAG, ex, "ocUserIdBlocking: Timed out getting Oculus User ID")
      throw TimeoutException("Timed out getting Oculus User ID" + ex.message)
    }
  }

  /**
   * Get oculus account Checks if oculus account is valid and caches it
   *
   * @return oculus account
   */
  fun ocAccount(): Account? {
    // The account may come from the cached value set by an earlier lookup.
    val ocAccount: Account? = getOcAccount()

    if (ocAccount == null) {
      BLog.d(TAG, "ocAccount: Oculus account does not exist. Cannot get account")
    }

    return ocAccount
  }

  /**
   * Invalidate & Delete any tokens from both AM cache and secure store corresponding to oculus
   * account empty all the tokens in the secure store corresponding to oculus
   */
  fun invalidateOCCachedTokens(loggerInstanceKey: Int? = null) {
    val instanceKey = logger.getInstanceKey()
    try {
      // The end event records whether clearing finished. On failure it records the exception text,
      // and the exception is rethrown.
      logger.startExplicitTokenInvalidation(instanceKey, "com.lorletix")
      invalidateAndClearOCTokens(instanceKey)
      logger.endExplicitTokenInvalidation(instanceKey, true)
    } catch (e: Exception) {
      logger.endExplicitTokenInvalidation(instanceKey, false, e.toString())
      throw e
    }
  }

  /** Fetch UAT from HzAccountManager, and then save UAT in the cache */
  suspend fun prefetchOcUATAndSaveInCache() {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        "com.lorletix",
        "",
        null, // No app id needed during prefetch
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        true,
        false,
    )
    BLog.d(TAG, "prefetchOcUATAndSaveInCache: Prefetching OC UAT from HzAccountManager")
    // A null appId fills the unscoped "oc_uat" entry. The token is discarded here; only the cached
    // copy matters.
    val token =
        ocTokenFetchingHelper(
            instanceKey,
            null,
            "",
        )
    if (!token.isNullOrEmpty()) logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    else logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, "null or empty token")
  }

  /** Fetch DSAT from HzAccountManager, and then save DSAT in the cache */
  suspend fun prefetchOcDSATAndSaveInCache() {
    val instanceKey = logger.getInstanceKey()
    logger.startGetToken(
        instanceKey,
        "com.lorletix",
        "dsat",
        null, // No app id needed during prefetch
        AccountAuthUtil.getCurrentProcessName(appContext),
        operationMode.toString(),
        true,
        false,
    )
    BLog.d(TAG, "prefetchOcDSATAndSaveInCache: Prefetching OC DSAT from HzAccountManager")
    // A null appId fills the unscoped "oc_dsat" entry, subject to the same DSAT TTL check as a
    // normal fetch.
    val token =
        ocTokenFetchingHelper(
            instanceKey,
            null,
            "dsat",
        )
    if (!token.isNullOrEmpty()) logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
    else logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, "null or empty token")
  }

  private fun getOcAccount(): Account? {
    // The account is cached only once a lookup returns non-null. A null result is looked up again
    // on the next call.
    if (_ocAccount == null) {
      _ocAccount =
          if (useHzAccountManager || vrAccountManager == null) {
            hzAccountManager.getDefaultAccountBlocking("com.lorletix")
          } else {
            vrAccountManager.getDefaultAccount("com.lorletix")
          }
    }
    return _ocAccount
  }

  /** Helper function for fetching various tokens related to Oculus. */
  internal suspend fun ocTokenFetchingHelper(
      loggerInstanceKey: Int,
      appId: String?,
      tokenType: String,
  ): String? {
    val ocAccount = getOcAccount()

    // With no account the token is never looked up. ACCOUNT_NOT_FOUND is recorded and null is
    // returned.
    if (ocAccount == null) {
      BLog.d(TAG, "${tokenType}: Oculus account does not exist. Cannot get token")
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.ACCOUNT_NOT_FOUND)
      return null
    }
    // Example cache keys: oc_uat, oc_uat_<app_id>, oc_dsat, oc_dsat_<app_id>, oc_userid
    val cacheKey =
        if (tokenType == "") {
          if (appId != null) "oc_uat_$appId" else "oc_uat"
        } else if (tokenType == "dsat") {
          if (appId != null) "oc_dsat_$appId" else "oc_dsat"
        } else "oc_userid"
    try {
      // Only DSAT entries get an age check here. UAT and user id entries go straight to the
      // cache-or-fetch step.
      if (tokenType == "dsat") {
        // The TTL is in days and is converted to milliseconds for the age check. For example, 7
        // days is 604,800,000 ms and 1 day is 86,400,000 ms.
        val dsatTTLForApp = getDsatTTLForAppInDays()

        if (enableMemCache()) {
          // With the memory cache on, age is judged from the memory cache entry, but both stores
          // are passed for clearing.
          if (AccountAuthUtil.isCachedTokenExpired(
              memCache,
              cacheKey,
              TimeUnit.DAYS.toMillis(dsatTTLForApp.toLong()),
              logger,
              loggerInstanceKey)) {
            // Clearing an expired DSAT here makes the fetch below miss the cache and request a new
            // token.
            AccountAuthUtil.invalidateAndClearToken(
                ocSecureStore,
                memCache,
                accountManager,
                cacheKey,
                "com.lorletix",
                logger,
                loggerInstanceKey)
          }
        } else {
          // Without the memory cache, age is judged from the secure store entry only.
          if (AccountAuthUtil.isCachedTokenExpired(
              ocSecureStore,
              cacheKey,
              TimeUnit.DAYS.toMillis(dsatTTLForApp.toLong()),
              logger,
              loggerInstanceKey)) {
            AccountAuthUtil.invalidateAndClearToken(
                ocSecureStore,
                null,
                accountManager,
                cacheKey,
                "com.lorletix",
                logger,
                loggerInstanceKey)
          }
        }
      }

      // The memory cache is passed only for the packages allowed by enableMemCache(). Otherwise
      // only the secure store is used.
      return AccountAuthUtil.fetchTokenFromCacheOrHzAccountManager(
          ocSecureStore,
          if (enableMemCache()) memCache else null,
          hzAccountManager,
          cacheKey,
          tokenType,
          ocAccount,
          appId,
          logger,
          loggerInstanceKey,
          ioDispatcher,
          operationMode,
          vrAccountManager,
          useHzAccountManager,
      )
    } catch (e: Exception) {
      // Any exception is recorded as FAILURE with its text and then rethrown. The caller's own
      // endGetToken call is then skipped.
      logger.endGetToken(loggerInstanceKey, GetTokenOverallStatus.FAILURE, e.toString())
      throw e
    }
  }

  /** Delete all the Oculus tokens from the secure store */
  private fun invalidateAndClearOCTokens(loggerInstanceKey: Int? = null) {
    // Invalidates all OC tokens (uat & dsat) stored in app secure store
    ocSecureStore.getAllKeys()
        .filter {
          // The prefix match covers both unscoped and app-scoped keys, such as "oc_uat" and
          // "oc_uat_<appId>". "oc_userid" does not match and stays stored.
          it.startsWith("oc_uat") || it.startsWith("oc_dsat")
        }
        .forEach { cacheKey ->
          AccountAuthUtil.invalidateAndClearToken(
              ocSecureStore,
              if (enableMemCache()) memCache else null,
              accountManager,
              cacheKey,
              "com.lorletix",
              logger,
              loggerInstanceKey)
        }
  }

  /**
   * The memory cache is enabled only for these two package names.
   */
  private fun enableMemCache(): Boolean =
      (appContext.packageName == "com.lorletix.store" ||
          appContext.packageName == "com.lorletix.authtester")

  /**
   * Helper function to get the current DSAT TTL (Time To Live) for the app based on its package
   * name and the OS version.
   * @return DSAT TTL (in days)
   */
  private fun getDsatTTLForAppInDays(): Int {

    // The store app and devices at SDK level 83 or above keep DSATs for 7 days. Every other case
    // uses 1 day.
    if (appContext.packageName == "com.lorletix.store" ||
        HorizonOsSdkVersion.isAtOrAbove(83)) {
      return 7
    }

    return 1
  }
}
