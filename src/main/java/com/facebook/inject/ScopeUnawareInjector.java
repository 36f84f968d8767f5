package com.facebook.inject;

import com.facebook.common.cache.CacheLoader;

/**
 * The injector that owns the scopes. It knows no context of its own; the scope-aware injectors
 * pushed on its thread stack supply one.
 */
public interface ScopeUnawareInjector extends InjectorLike {

  /**
   * Returns the one scope object kept for clazz, made by callback from key on the first request.
   */
  <K> Object getScope(Class clazz, K key, CacheLoader<K, Object> callback);
}
