package com.facebook.common.cache

import org.junit.Assert.assertTrue
import org.junit.Test

class WeakKeyWeakValueLoadingCacheWithSyncTest {

  /** A read waits while a write holds the cache's monitor, so it never sees the map mid-write. */
  @Test
  fun getWaitsForAWriteInProgress() {
    val cache =
        WeakKeyWeakValueLoadingCacheWithSync(
            object : CacheLoader<String, String>() {
              override fun load(key: String): String = "loaded"
            })
    cache.set("k", "v")
    val reader = Thread { cache.get("k") }
    synchronized(cache) {
      reader.start()
      reader.join(200)
      assertTrue(reader.isAlive)
    }
    reader.join()
  }
}
