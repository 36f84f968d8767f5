/*
 * Memoizes loader results while both the key and the value stay strongly reachable elsewhere. get
 * checks the weak map first, and only on a miss does it load and store.
 */
package com.facebook.common.cache

import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Loading cache holding weak references to both its keys and its values.
 */
open class WeakKeyWeakValueLoadingCache<K, V>(
    loader: CacheLoader<K, out V>) {
    private val loader: CacheLoader<K, V> =
      loader as CacheLoader<K, V>

    @JvmField
    protected val cache: WeakHashMap<K, WeakReference<V>> = WeakHashMap(16)

    open fun get(key: K): V {
      // A missing key and a collected value both give null here, so either case triggers a reload.
      val value: V? = cache[key]?.get()
      if (value != null) {
        return value
      }
      val result = loader.load(key)
      set(key, result)
      return result
    }

    open fun set(key: K, value: V) {
      cache[key] = WeakReference(value)
    }

    companion object {
    }
  }
