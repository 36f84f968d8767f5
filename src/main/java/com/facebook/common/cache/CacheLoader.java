package com.facebook.common.cache;

import com.facebook.infer.annotation.Nullsafe;

/** Makes the value of a key a loading cache does not hold. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class CacheLoader<K, V> {
  public abstract V load(K key);
}
