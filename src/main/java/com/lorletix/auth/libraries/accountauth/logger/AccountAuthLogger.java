/*
 * Every end method has a default overload that passes a null error message, so an implementer
 * writes only the full form. Each step of a request is bracketed by its own start and end pair:
 * cache initialisation, cache read, each of the two account-manager queries, each of the two cache
 * saves, and invalidation. Every call carries the instance key, so its points land on the right
 * request's marker.
 */
package com.lorletix.auth.libraries.accountauth.logger;

import android.accounts.Account;
import javax.annotation.Nullable;

/**
 * Performance log of token requests. startGetToken opens one marker per request, keyed by the
 * instance key from getInstanceKey(); the cache, account-manager and invalidation calls add points
 * to it, and endGetToken closes it. Explicit invalidations have a marker of their own.
 */
public interface AccountAuthLogger {
  /**
   * The key all later calls of one request pass back; requests running at the same time need
   * distinct keys, or their points mix.
   */
  int getInstanceKey();

  /**
   * isPrefetched and isBlocking record how the request was made; appId and processName may be
   * null.
   */
  void startGetToken(
      int instanceKey,
      String accountType,
      String tokenType,
      @Nullable String appId,
      @Nullable String processName,
      String operationMode,
      boolean isPrefetched,
      boolean isBlocking);

  void endGetToken(int instanceKey, GetTokenOverallStatus status, @Nullable String errorMessage);

  /**
   * Closes the marker with no error message.
   */
  default void endGetToken(int instanceKey, GetTokenOverallStatus status) {
    endGetToken(instanceKey, status, null);
  }

  /**
   * The matching end call carries no cache name, so only one initialisation per key can be told
   * apart at a time.
   */
  void startInitializeCache(int instanceKey, String cacheName);

  void endInitializeCache(int instanceKey, boolean isSuccess, @Nullable String errorMessage);

  default void endInitializeCache(int instanceKey, boolean isSuccess) {
    endInitializeCache(instanceKey, isSuccess, null);
  }

  void startGetTokenFromCache(int instanceKey, String cacheKey);

  /**
   * The status enum lets a cache read report more than success or failure.
   */
  void endGetTokenFromCache(
      int instanceKey, GetTokenFromCacheStatus status, @Nullable String errorMessage);

  default void endGetTokenFromCache(int instanceKey, GetTokenFromCacheStatus status) {
    endGetTokenFromCache(instanceKey, status, null);
  }

  /**
   * The Vr and Hz pairs are separate, so the timing of each account-manager path is logged on its
   * own.
   */
  void startGetTokenFromVrAccountManager(int instanceKey, Account account);

  void endGetTokenFromVrAccountManager(
      int instanceKey, boolean isSuccess, @Nullable String errorMessage);

  default void endGetTokenFromVrAccountManager(int instanceKey, boolean isSuccess) {
    endGetTokenFromVrAccountManager(instanceKey, isSuccess, null);
  }

  void startGetTokenFromHzAccountManager(int instanceKey, Account account);

  void endGetTokenFromHzAccountManager(
      int instanceKey, boolean isSuccess, @Nullable String errorMessage);

  default void endGetTokenFromHzAccountManager(int instanceKey, boolean isSuccess) {
    endGetTokenFromHzAccountManager(instanceKey, isSuccess, null);
  }

  /**
   * The two save pairs are distinct, so a save to each cache can be logged for the same request.
   */
  void startSaveTokenInCache(int instanceKey);

  void startSaveTokenInMemCache(int instanceKey);

  void endSaveTokenInCache(int instanceKey, boolean isSuccess, @Nullable String errorMessage);

  default void endSaveTokenInCache(int instanceKey, boolean isSuccess) {
    endSaveTokenInCache(instanceKey, isSuccess, null);
  }

  void endSaveTokenInMemCache(int instanceKey, boolean isSuccess, @Nullable String errorMessage);

  default void endSaveTokenInMemCache(int instanceKey, boolean isSuccess) {
    endSaveTokenInMemCache(instanceKey, isSuccess, null);
  }

  /**
   * lastUpdateTime records when the expired entry was last written, so its age can be worked out
   * from the log.
   */
  void logCachedTokenExpired(int instanceKey, String cacheKey, long lastUpdateTime);

  /**
   * Unlike the other pairs, invalidation passes cacheKey on both start and end.
   */
  void startInvalidateToken(int instanceKey, String cacheKey, String accountType);

  void endInvalidateToken(
      int instanceKey, String cacheKey, boolean isSuccess, @Nullable String errorMessage);

  default void endInvalidateToken(int instanceKey, String cacheKey, boolean isSuccess) {
    endInvalidateToken(instanceKey, cacheKey, isSuccess, null);
  }

  void startExplicitTokenInvalidation(
      int instanceKey, String accountType, @Nullable String accountName);

  /**
   * Passes a null account name, for account types invalidated without one.
   */
  default void startExplicitTokenInvalidation(int instanceKey, String accountType) {
    startExplicitTokenInvalidation(instanceKey, accountType, null);
  }

  void endExplicitTokenInvalidation(int instanceKey, boolean isSuccess, @Nullable String errorMessage);

  default void endExplicitTokenInvalidation(int instanceKey, boolean isSuccess) {
    endExplicitTokenInvalidation(instanceKey, isSuccess, null);
  }
}
