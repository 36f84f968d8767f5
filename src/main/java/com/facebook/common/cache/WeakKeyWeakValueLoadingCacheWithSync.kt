package com.facebook.common.cache

class WeakKeyWeakValueLoadingCacheWithSync<K, V>(
    loader: CacheLoader<K, out V>) : WeakKeyWeakValueLoadingCache<K, V>(loader) {
    /**
     * Writes are serialized on this instance's monitor.
     */
    @Synchronized
    override fun set(key: K, value: V) {
      super.set(key, value)
    }
  }
