package com.lorletix.auth.libraries.accountauth.securestore

import android.content.Context
import androidx.annotation.RequiresApi
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import kotlin.jvm.JvmStatic

/**
 * Key-value store for strings and booleans with a per-key last update time in milliseconds. Both
 * real implementations log and ignore empty keys rather than throwing.
 */
public interface SecureStore {
  public fun saveStringValue(key: String, value: String)

  public fun getStringValue(key: String): String?

  public fun saveBooleanValue(key: String, value: Boolean)

  /**
   * A missing key differs by implementation: AppMemSecureStore returns null, while
   * EncryptedSharedPrefSecureStore returns false.
   */
  public fun getBooleanValue(key: String): Boolean?

  /**
   * Returns last update time of the secure value associated with this key, in milliseconds. Returns
   * 0 if the key is not set.
   */
  public fun getLastUpdateTime(key: String): Long

  /**
   * EncryptedSharedPrefSecureStore throws UnsupportedOperationException here, because it stamps
   * times on each save.
   */
  public fun saveLastUpdateTime(key: String, updateTime: Long)

  public fun clearAll()

  public fun clearValue(key: String)

  public fun getAllKeys(): Set<String>

  public companion object {
    /**
     * Creates a SecureStore, falling back to NoOpSecureStore if KeyStore initialization fails.
     *
     * When fallback occurs, token caching will be disabled but the app will not crash.
     *
     * @param prefName The name of the shared preferences file
     * @param context The context used to open the preferences
     * @param logger Logger for tracking initialization success/failure
     * @return Either an EncryptedSharedPrefSecureStore (success) or NoOpSecureStore (fallback)
     */
    @JvmStatic
    @RequiresApi
    public fun create(prefName: String, context: Context, logger: AccountAuthLogger): SecureStore {
      // Obtained outside the try, so a failure here propagates instead of falling back.
      val instanceId = logger.getInstanceKey()
      return try {
        logger.startInitializeCache(instanceId, prefName)
        val secureStore = EncryptedSharedPrefSecureStore(prefName, context)
        logger.endInitializeCache(instanceId, true)
        secureStore
      } catch (e: Exception) {
        BLog.e(
            SECURE_STORE_TAG,
            "Failed to initialize EncryptedSharedPrefSecureStore for $prefName, using NoOpSecureStore fallback",
            e,
        )
        val errorMessage =
            "Failed to initialize EncryptedSharedPrefSecureStore for $prefName, using NoOpSecureStore fallback"
        logger.endInitializeCache(instanceId, false, errorMessage)
        NoOpSecureStore()
      }
    }
  }
}
