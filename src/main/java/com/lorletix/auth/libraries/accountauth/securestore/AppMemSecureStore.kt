/*
 * Keeps string and boolean values in a process-local map, and every read and write synchronizes on
 * that map so threads see one consistent view. Booleans are stored as their text form. Timestamps
 * share the same map under derived keys, so getAllKeys reports those entries as well.
 */
package com.lorletix.auth.libraries.accountauth.securestore

import com.facebook.debug.log.BLog

/** An insecure in-memory key-value store. */
internal class AppMemSecureStore : SecureStore {
  private val memcache: MutableMap<String, String> = mutableMapOf()

  override fun saveStringValue(key: String, value: String) {
    if (key.isEmpty()) {
      BLog.e(APP_MEM_SECURE_STORE_TAG, "Key should not be empty")
      return
    }
    if (value.isEmpty()) {
      BLog.e(APP_MEM_SECURE_STORE_TAG, "Value should not be empty")
      return
    }
    synchronized(memcache) { memcache[key] = value }
  }

  override fun getStringValue(key: String): String? {
    if (key.isEmpty()) {
      BLog.e(APP_MEM_SECURE_STORE_TAG, "Key should not be null or empty")
      return null
    }
    synchronized(memcache) {
      return memcache[key]
    }
  }

  override fun saveBooleanValue(key: String, value: Boolean) {
    if (key.isEmpty()) {
      BLog.e(APP_MEM_SECURE_STORE_TAG, "Key should not be empty")
      return
    }
    synchronized(memcache) { memcache[key] = value.toString() }
  }

  override fun getBooleanValue(key: String): Boolean? {
    if (key.isEmpty()) {
      BLog.e(APP_MEM_SECURE_STORE_TAG, "Key should not be null or empty")
      return null
    }
    synchronized(memcache) {
      val value = memcache[key]
      // Only "true", ignoring case, reads as true; any other stored text reads as false.
      return value?.toBoolean()
    }
  }

  /**
   * Timestamps come only from saveLastUpdateTime, not from the value setters; for key token the
   * entry is last_update_time_key_{token}, braces included, and a missing entry reads as 0.
   */
  override fun getLastUpdateTime(key: String): Long {
    synchronized(memcache) {
      return memcache.getOrDefault("${APP_MEM_LAST_UPDATE_TIME_KEY}_{$key}", "0").toLong()
    }
  }

  override fun saveLastUpdateTime(key: String, updateTime: Long) {
    synchronized(memcache) {
      memcache["${APP_MEM_LAST_UPDATE_TIME_KEY}_{$key}"] = updateTime.toString()
    }
  }

  override fun clearAll() {
    synchronized(memcache) { memcache.clear() }
  }

  override fun clearValue(key: String) {
    synchronized(memcache) {
      memcache.remove(key)
      memcache.remove("${APP_MEM_LAST_UPDATE_TIME_KEY}_{$key}")
    }
  }

  override fun getAllKeys(): Set<String> {
    synchronized(memcache) {
      // Copies the keys so callers can iterate after the lock is released.
      return memcache.keys.toSet()
    }
  }
}
