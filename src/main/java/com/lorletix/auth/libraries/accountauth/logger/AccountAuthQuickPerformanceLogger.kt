/*
 * Records the stages of a token fetch as annotations and named points on one QPL marker, and
 * explicit token invalidations on a second marker, each flow identified by an instance key. A
 * caller takes a key from getInstanceKey, opens the fetch with startGetToken, reports cache,
 * account-manager and save steps through the paired start/end methods, and closes it with
 * endGetToken. Every call in between must pass the same key and come after the start for its
 * points to attach to that flow. Invalidation steps are written to both markers. The cold-start
 * flag is shared by every fetch logged through this application-scoped object.
 */
package com.lorletix.auth.libraries.accountauth.logger

import android.accounts.Account
import android.app.Application
import com.facebook.inject.BindAs
import com.facebook.inject.ScopedOn
import com.facebook.quicklog.LightweightQuickPerformanceLogger
import com.facebook.quicklog.LightweightQuickPerformanceLoggerNativeProvider
import com.facebook.quicklog.QuickPerformanceLoggerProvider
import com.facebook.ultralight.Inject
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

@ScopedOn(Application::class)
@BindAs(AccountAuthLogger::class)
class AccountAuthQuickPerformanceLogger @Inject constructor() : AccountAuthLogger {
  /**
   * Chosen once in init and used by every method; all markers go through this one logger.
   */
  val qpl: LightweightQuickPerformanceLogger
  val random = Random()
  /**
   * Stays true only until the first startGetToken on this object consumes it.
   */
  private val isColdStart = AtomicBoolean(true)

  /**
   * Prefers the provider's instance and falls back to the native provider only when that is null;
   * the cast throws ClassCastException at construction if the provider holds any other logger
   * type.
   */
  init {
    val qplInstance = QuickPerformanceLoggerProvider.getQPLInstance()
    qpl = if (qplInstance != null) {
      qplInstance as LightweightQuickPerformanceLogger
    } else {
      LightweightQuickPerformanceLoggerNativeProvider.getQPLInstance()
    }
  }

  /**
   * Each call draws a fresh random int from the shared Random; the caller must pass that value to
   * every later method of the same flow.
   */
  override fun getInstanceKey(): Int = random.nextInt()

  override fun startGetToken(
      instanceKey: Int,
      accountType: String,
      tokenType: String,
      appId: String?,
      processName: String?,
      operationMode: String,
      isPrefetched: Boolean,
      isBlocking: Boolean,
  ) {
    // The marker has to be started before the annotations below so they attach to this flow.
    qpl.markerStart(189415311, instanceKey)
    qpl.markerAnnotate(189415311, instanceKey, "account_type", accountType)
    qpl.markerAnnotate(189415311, instanceKey, "token_type", tokenType)
    // A null appId or processName is written as the string "null", so both annotations are always
    // present.
    qpl.markerAnnotate(189415311, instanceKey, "app_id", appId ?: "null")
    qpl.markerAnnotate(189415311, instanceKey, "process_name", processName ?: "null")
    qpl.markerAnnotate(189415311, instanceKey, "operation_mode", operationMode)
    qpl.markerAnnotate(189415311, instanceKey, "token_prefetch", isPrefetched)
    qpl.markerAnnotate(189415311, instanceKey, "is_api_blocking", isBlocking.toString())
    // getAndSet is atomic, so across threads exactly one startGetToken call annotates "true" and
    // every later one annotates "false".
    qpl.markerAnnotate(189415311, instanceKey, "is_cold_start", isColdStart.getAndSet(false).toString())
  }

  override fun endGetToken(instanceKey: Int, status: GetTokenOverallStatus, errorMessage: String?) {
    // Maps the status to an end action: SUCCESS gives 2, FAILURE records the error and gives 3,
    // and any other status records its name as the cancel reason and gives 4. The annotations are
    // written before markerEnd so they are part of the closed marker.
    val action: Short = when (status) {
      GetTokenOverallStatus.SUCCESS -> 2
      GetTokenOverallStatus.FAILURE -> {
        qpl.markerAnnotate(189415311, instanceKey, "error", errorMessage)
        3
      }
      else -> {
        qpl.markerAnnotate(189415311, instanceKey, "get_token_cancel_action_reason", status.toString())
        4
      }
    }
    qpl.markerEnd(189415311, instanceKey, action)
  }

  override fun startInitializeCache(instanceKey: Int, cacheName: String) {
    qpl.markerAnnotate(189415311, instanceKey, "cache_name", cacheName)
    qpl.markerPoint(189415311, instanceKey, "start_initialize_cache")
  }

  override fun endInitializeCache(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {
    if (isSuccess) {
      qpl.markerPoint(189415311, instanceKey, "initialize_cache_success")
    } else {
      qpl.markerPoint(189415311, instanceKey, "initialize_cache_error", errorMessage)
    }
  }

  override fun startGetTokenFromCache(instanceKey: Int, cacheKey: String) {
    qpl.markerAnnotate(189415311, instanceKey, "cache_key", cacheKey)
    qpl.markerPoint(189415311, instanceKey, "start_token_fetch_from_cache")
  }

  override fun endGetTokenFromCache(instanceKey: Int, status: GetTokenFromCacheStatus, errorMessage: String?) {
    // FAILURE leaves is_cache_hit unset, so that annotation only appears on a hit or a miss.
    when (status) {
      GetTokenFromCacheStatus.CACHE_HIT -> {
        qpl.markerAnnotate(189415311, instanceKey, "is_cache_hit", true)
        qpl.markerPoint(189415311, instanceKey, "token_found_in_cache")
      }
      GetTokenFromCacheStatus.CACHE_MISS -> {
        qpl.markerAnnotate(189415311, instanceKey, "is_cache_hit", false)
        qpl.markerPoint(189415311, instanceKey, "token_not_found_in_cache")
      }
      GetTokenFromCacheStatus.FAILURE -> {
        qpl.markerPoint(189415311, instanceKey, "get_token_from_cache_error", errorMessage)
      }
    }
  }

  override fun startGetTokenFromVrAccountManager(instanceKey: Int, account: Account) {
    // Writes the same account_name key as the Hz variant, so calling both in one flow annotates it
    // twice.
    qpl.markerAnnotate(189415311, instanceKey, "account_name", account.name)
    qpl.markerPoint(189415311, instanceKey, "start_token_fetch_from_vr_account_manager")
  }

  override fun endGetTokenFromVrAccountManager(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {
    if (isSuccess) {
      qpl.markerPoint(189415311, instanceKey, "token_fetched_from_vr_account_manager")
    } else {
      qpl.markerPoint(189415311, instanceKey, "get_token_from_vr_account_manager_error", errorMessage)
    }
  }

  override fun startGetTokenFromHzAccountManager(instanceKey: Int, account: Account) {
    qpl.markerAnnotate(189415311, instanceKey, "account_name", account.name)
    qpl.markerPoint(189415311, instanceKey, "start_token_fetch_from_hz_account_manager")
  }

  override fun endGetTokenFromHzAccountManager(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {
    if (isSuccess) {
      qpl.markerPoint(189415311, instanceKey, "token_fetched_from_hz_account_manager")
    } else {
      qpl.markerPoint(189415311, instanceKey, "get_token_from_hz_account_manager_error", errorMessage)
    }
  }

  override fun startSaveTokenInCache(instanceKey: Int) {
    qpl.markerPoint(189415311, instanceKey, "start_save_token_in_cache")
  }

  override fun startSaveTokenInMemCache(instanceKey: Int) {
    qpl.markerPoint(189415311, instanceKey, "start_save_token_in_memcache")
  }

  override fun endSaveTokenInCache(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {
    if (isSuccess) {
      qpl.markerPoint(189415311, instanceKey, "token_saved_in_cache")
    } else {
      qpl.markerPoint(189415311, instanceKey, "save_token_in_cache_error", errorMessage)
    }
  }

  override fun endSaveTokenInMemCache(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {
    if (isSuccess) {
      qpl.markerPoint(189415311, instanceKey, "token_saved_in_memcache")
    } else {
      qpl.markerPoint(189415311, instanceKey, "save_token_in_memcache_error", errorMessage)
    }
  }

  override fun logCachedTokenExpired(instanceKey: Int, cacheKey: String, lastUpdateTime: Long) {
    // Joins the key and timestamp with a semicolon, e.g. cacheKey "mem" and lastUpdateTime 12345
    // give "mem;12345".
    qpl.markerPoint(189415311, instanceKey, "cached_token_expired", "$cacheKey;$lastUpdateTime")
  }

  override fun startInvalidateToken(instanceKey: Int, cacheKey: String, accountType: String) {
    // logged on both the get-token and the invalidate-token events
    qpl.markerPoint(189415311, instanceKey, "start_invalidate_token_$cacheKey", accountType)
    // The cacheKey is appended to the point name, so each cache key yields its own point, e.g.
    // "start_invalidate_token_mem".
    qpl.markerPoint(189412696, instanceKey, "start_invalidate_token_$cacheKey", accountType)
  }

  override fun endInvalidateToken(instanceKey: Int, cacheKey: String, isSuccess: Boolean, errorMessage: String?) {
    if (isSuccess) {
      qpl.markerPoint(189415311, instanceKey, "token_invalidation_success_$cacheKey")
      qpl.markerPoint(189412696, instanceKey, "token_invalidation_success_$cacheKey")
    } else {
      qpl.markerPoint(189415311, instanceKey, "token_invalidation_error_$cacheKey", errorMessage)
      qpl.markerPoint(189412696, instanceKey, "token_invalidation_error_$cacheKey", errorMessage)
    }
  }

  /**
   * Opens the second marker; accountName may be null and is passed through as is.
   */
  override fun startExplicitTokenInvalidation(instanceKey: Int, accountType: String, accountName: String?) {
    qpl.markerStart(189412696, instanceKey)
    qpl.markerAnnotate(189412696, instanceKey, "account_type", accountType)
    qpl.markerAnnotate(189412696, instanceKey, "account_name", accountName)
  }

  /**
   * Uses the same end actions as endGetToken: 2 on success, otherwise the error is annotated first
   * and the marker ends with 3.
   */
  override fun endExplicitTokenInvalidation(instanceKey: Int, isSuccess: Boolean, errorMessage: String?) {
    if (isSuccess) {
      qpl.markerEnd(189412696, instanceKey, 2)
    } else {
      qpl.markerAnnotate(189412696, instanceKey, "error", errorMessage)
      qpl.markerEnd(189412696, instanceKey, 3)
    }
  }
}
