/*
 * Token helpers for account authentication: reading and writing tokens in a persistent SecureStore
 * and an optional in-memory SecureStore, judging token age from last-update times, invalidating
 * tokens, and fetching fresh ones from HzAccountManager or VrAccountManager on an IO dispatcher.
 * fetchTokenFromCacheOrHzAccountManager ties these together, trying the memory cache, then the
 * secure store, then the account manager, and writing each hit back into the faster layers. Every
 * helper brackets its work with start and end logger events only when a loggerInstanceKey is
 * passed; without one nothing is logged.
 */
package com.lorletix.auth.libraries.accountauth

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.app.ActivityManager
import android.content.Context

import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenFromCacheStatus
import com.lorletix.auth.libraries.accountauth.securestore.SecureStore
import com.lorletix.os.VrAccountManager

import horizonos.supplement.accountauth.HzAccountManager

import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val TAG = AccountAuthUtil::class.java.simpleName

object AccountAuthUtil {

  const val ACCESS_TOKEN_CHANGED_INTENT = "com.lorletix.horizon.ACCESS_TOKEN_CHANGED"

  const val TOKEN_FETCHING_TIMEOUT_IN_SECONDS = 15
  const val DSAT_TTL_IN_DAYS = 1

  /**
   * Matches this process's pid against the running processes; if the ActivityManager is
   * unavailable or no entry matches, the package name is returned instead.
   */
  fun getCurrentProcessName(context: Context): String? {
    (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let { activityManager
      ->
      val pid = android.os.Process.myPid()
      // runningAppProcesses may be null, and orEmpty turns that into zero iterations so the
      // package-name fallback applies.
      activityManager.runningAppProcesses.orEmpty().forEach {
        if (it.pid == pid) {
          return it.processName
        }
      }
    }
    return context.packageName
  }

  fun getTokenFromCache(
      store: SecureStore,
      key: String,
      logger: AccountAuthLogger,
      loggerInstanceKey: Int? = null
  ): String? {
    loggerInstanceKey?.also { logger.startGetTokenFromCache(it, key) }
    // apply returns the stored value unchanged, so an empty string is still returned to the caller
    // even though it is logged as a miss.
    return store.getStringValue(key).apply {
      if (!this.isNullOrEmpty()) {
        BLog.d(TAG, "Successfully fetched token from secure store")
        loggerInstanceKey?.also {
          logger.endGetTokenFromCache(it, GetTokenFromCacheStatus.CACHE_HIT)
        }
      } else {
        loggerInstanceKey?.also {
          logger.endGetTokenFromCache(it, GetTokenFromCacheStatus.CACHE_MISS)
        }
      }
    }
  }

  /**
   * If saveStringValue throws, the end event is skipped; otherwise it is always reported as
   * success.
   */
  fun saveTokenInCache(
      store: SecureStore,
      key: String,
      token: String,
      logger: AccountAuthLogger,
      loggerInstanceKey: Int? = null,
  ) {
    loggerInstanceKey?.also { logger.startSaveTokenInCache(it) }
    store.saveStringValue(key, token)
    loggerInstanceKey?.also { logger.endSaveTokenInCache(it, true) }
  }

  /**
   * The token and its update time are saved together so getLastUpdateTime on the memory cache
   * gives the same age as the persistent copy.
   */
  fun saveTokenInMemCache(
      memCache: SecureStore,
      key: String,
      token: String,
      updateTime: Long,
      logger: AccountAuthLogger,
      loggerInstanceKey: Int? = null,
  ) {
    loggerInstanceKey?.also { logger.startSaveTokenInMemCache(it) }
    memCache.apply {
      saveStringValue(key, token)
      saveLastUpdateTime(key, updateTime)
    }
    loggerInstanceKey?.also { logger.endSaveTokenInMemCache(it, true) }
  }

  /**
   * Chooses the token source by operationMode; exceptions from the account manager fetch are not
   * caught here and reach the caller.
   */
  suspend fun fetchTokenFromCacheOrHzAccountManager(
      store: SecureStore,
      memCache: SecureStore?,
      hzAccountManager: HzAccountManager,
      key: String,
      tokenType: String,
      account: Account,
      appId: String?,
      logger: AccountAuthLogger,
      loggerInstanceKey: Int? = null,
      ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
      operationMode: OperationMode = OperationMode.PERFORMANCE,
      vrAccountManager: VrAccountManager? = null,
      useHzAccountManager: Boolean = true
  ): String? {
    return when (operationMode) {
      OperationMode.PERFORMANCE -> {
        // PERFORMANCE: a non-empty memory value wins; else a non-empty secure-store value is
        // copied into the memory cache with the store's update time and returned; else the account
        // manager is asked, and a non-empty result is written to the store first and then to
        // memory, so the memory copy reads the store's update time after that write.
        memCache?.getStringValue(key).takeIf { !it.isNullOrEmpty() }
            ?: getTokenFromCache(store, key, logger, loggerInstanceKey).takeIf {
              !it.isNullOrEmpty()
            }?.apply {
              memCache?.also {
                saveTokenInMemCache(
                    it,
                    key,
                    this,
                    store.getLastUpdateTime(key),
                    logger,
                    loggerInstanceKey)
              }
            }
              ?: getTokenFromHzAccountManager(
                      hzAccountManager,
                      account,
                      tokenType,
                      appId,
                      logger,
                      loggerInstanceKey,
                      ioDispatcher,
                      vrAccountManager,
                      useHzAccountManager)
                  .apply {
                    if (!isNullOrEmpty()) {
                      saveTokenInCache(store, key, this, logger, loggerInstanceKey)
                      memCache?.also {
                        saveTokenInMemCache(
                            it,
                            key,
                            this,
                            store.getLastUpdateTime(key),
                            logger,
                            loggerInstanceKey)
                      }
                    }
                  }
      }
      // RELIABILITY skips both caches and leaves them untouched, always asking the account
      // manager.
      OperationMode.RELIABILITY -> {
        getTokenFromHzAccountManager(
            hzAccountManager,
            account,
            tokenType,
            appId,
            logger,
            loggerInstanceKey,
            ioDispatcher,
            vrAccountManager,
            useHzAccountManager)
      }
      else -> null
    }
  }

  /**
   * A last-update time of 0 never counts as expired. Example: tokenAgeInMillis 86400000 and a
   * token written 90000000 ms ago gives 90000000 > 86400000, so it is expired; only expired
   * results are logged.
   */
  fun isCachedTokenExpired(
      secureStore: SecureStore,
      tokenKey: String,
      tokenAgeInMillis: Long,
      logger: AccountAuthLogger,
      loggerInstanceKey: Int? = null,
  ): Boolean {
    val lastUpdateTime = secureStore.getLastUpdateTime(tokenKey)
    val isExpired =
        (lastUpdateTime != 0L) && (System.currentTimeMillis() - lastUpdateTime) > tokenAgeInMillis
    loggerInstanceKey?.also {
      if (isExpired) {
        logger.logCachedTokenExpired(it, tokenKey, lastUpdateTime)
      }
    }
    return isExpired
  }

  fun invalidateAndClearToken(
      secureStore: SecureStore,
      memCache: SecureStore?,
      accountManager: AccountManager,
      tokenKey: String,
      accountType: String,
      logger: AccountAuthLogger,
      loggerInstanceKey: Int? = null
  ) {
    loggerInstanceKey?.also { logger.startInvalidateToken(it, tokenKey, accountType) }
    // Clear cached token in memory cache and secure store
    memCache?.clearValue(tokenKey)
    // Read before clearValue so the value passed to invalidateAuthToken is the one that was
    // cached.
    val cachedToken = secureStore.getStringValue(tokenKey)
    secureStore.clearValue(tokenKey)
    // Ask AccountManager to invalidate cached token
    accountManager.invalidateAuthToken(accountType, cachedToken)
    loggerInstanceKey?.also { logger.endInvalidateToken(it, tokenKey, true) }
  }

  /**
   * Runs on ioDispatcher because both managers are called with blocking APIs. The VrAccountManager
   * path is taken only when useHzAccountManager is false and a VrAccountManager is supplied; a
   * null token from either manager becomes a RuntimeException, so this never returns null.
   */
  @Throws(RuntimeException::class, IOException::class, AuthenticatorException::class)
  suspend fun getTokenFromHzAccountManager(
      hzAccountManager: HzAccountManager,
      account: Account,
      tokenType: String,
      appId: String?,
      logger: AccountAuthLogger,
      loggerInstanceKey: Int? = null,
      ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
      vrAccountManager: VrAccountManager? = null,
      useHzAccountManager: Boolean = true
  ): String? {
    return withContext(ioDispatcher) {
      loggerInstanceKey?.also {
        if (useHzAccountManager) {
          logger.startGetTokenFromHzAccountManager(it, account)
        } else {
          logger.startGetTokenFromVrAccountManager(it, account)
        }
      }
      try {
        if (useHzAccountManager || vrAccountManager == null) {
          hzAccountManager.getTokenBlocking(account, tokenType, appId, null)
              ?: throw RuntimeException("HzAccountManager gave us null token. This should not happen")
        } else {
          (if (appId != null) {
            // The appId overload is used only when an appId is present.
            vrAccountManager.getToken(account, tokenType, appId)
          } else {
            vrAccountManager.getToken(account, tokenType)
          }) ?: throw RuntimeException("VrAccountManager gave us null token. This should not happen")
        }.apply {
          loggerInstanceKey?.also {
            if (useHzAccountManager) {
              logger.endGetTokenFromHzAccountManager(it, true)
            } else {
              logger.endGetTokenFromVrAccountManager(it, true)
            }
          }
        }
      } catch (e: Exception) {
        loggerInstanceKey?.also {
          if (useHzAccountManager) {
            logger.endGetTokenFromHzAccountManager(it, false, e.toString())
          } else {
            logger.endGetTokenFromVrAccountManager(it, false, e.toString())
          }
        }
        // Rethrown after logging, so failures reach the caller instead of turning into a null
        // token.
        throw e
      }
    }
  }
}
