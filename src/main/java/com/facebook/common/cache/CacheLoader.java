package com.facebook.common.cache;

/**
 * Builds the value for a key on a cache miss. Callers keep what it returns; it is asked again only
 * for keys whose value is missing.
 */
public abstract class CacheLoader<K, V> {

  public abstract V load(K key) throws Exception;
}
