package com.lorletix.auth.libraries.accountauth.securestore

import com.facebook.debug.log.BLog

/**
 * A no-op implementation of SecureStore that silently does nothing. This is used as a fallback when
 * KeyStore initialization fails, allowing the app to function without token caching rather than
 * crashing.
 */
internal class NoOpSecureStore : SecureStore {
  /**
   * Warns on every construction, so each fallback shows in the logs.
   */
  init {
    BLog.w(
        NO_OP_SECURE_STORE_TAG,
        "Using NoOpSecureStore - token caching is disabled due to KeyStore failure",
    )
  }

  override fun saveStringValue(key: String, value: String) {
    // No-op: silently do nothing
  }

  /**
   * Callers see every key as unset.
   */
  override fun getStringValue(key: String): String? {
    // No-op: always return null
    return null
  }

  override fun saveBooleanValue(key: String, value: Boolean) {
    // No-op: silently do nothing
  }

  override fun getBooleanValue(key: String): Boolean? {
    // No-op: always return null
    return null
  }

  /**
   * 0 matches the unset value documented in SecureStore.getLastUpdateTime.
   */
  override fun getLastUpdateTime(key: String): Long {
    // No-op: always return 0
    return 0L
  }

  /**
   * Accepted silently, unlike EncryptedSharedPrefSecureStore, which throws.
   */
  override fun saveLastUpdateTime(key: String, updateTime: Long) {
    // No-op: silently do nothing
  }

  override fun clearAll() {
    // No-op: silently do nothing
  }

  override fun clearValue(key: String) {
    // No-op: silently do nothing
  }

  override fun getAllKeys(): Set<String> {
    // No-op: always return empty set
    return emptySet()
  }
}
