package com.facebook.common.cache

class WeakKeyWeakValueLoadingCacheWithSync<K, V>(
    loader: CacheLoader<K, out V>) : WeakKeyWeakValueLoadingCache<K, V>(loader) {
    /**
     * Reads take the same monitor as writes: a WeakHashMap read also expunges collected entries.
     */
    @Synchronized
    override fun get(key: K): V {
      return super.get(key)
    }

    /**
     * Writes are serialized on this instance's monitor.
     */
    @Synchronized
    override fun set(key: K, value: V) {
      super.set(key, value)
    }
  }
