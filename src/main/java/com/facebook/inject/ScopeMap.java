package com.facebook.inject;

import com.facebook.common.cache.CacheLoader;
import com.facebook.infer.annotation.Nullsafe;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used to handle scope object creation and access by an injector.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ScopeMap {
  // A map of scope class to scopes, holding one scope per class.
  private final Map<Class, Object> mScopeMap = new HashMap<>(2);

  /**
   * Gets the appropriate scope corresponding to the Class parameter passed in. The scopes are
   * created (if needed) by the callback supplied to this method.
   *
   * @param clazz The Class the scope is stored under.
   * @param scopeAwareInjector The value passed to the callback when a new scope is created.
   * @param callback The callback used to instantiate the scope. This is only invoked at the first
   *     request for the given class.
   * @return The scope object stored for the given class.
   */
  public final <K> Object getScope(
      Class clazz, K scopeAwareInjector, CacheLoader<K, Object> callback) {
    final Object scope;

    // Every read and write of the plain HashMap happens while holding its lock.
    synchronized (mScopeMap) {
      scope = mScopeMap.get(clazz);
    }
    // Lookups that miss take the lock, and the callback runs while holding it, so a slow callback
    // stalls other misses on this map.
    if (scope == null) {
      synchronized (mScopeMap) {
        Object checkScope = mScopeMap.get(clazz);
        if (checkScope == null) {
          try {
            // A null result is stored but still reads as missing, so the callback runs again next
            // time. A thrown exception stores nothing and is rethrown naming the class.
            checkScope = callback.load(scopeAwareInjector);
            mScopeMap.put(clazz, checkScope);
          } catch (Exception e) {
            throw new IllegalStateException(
                "Error creating the scope " + clazz.getCanonicalName(), e);
          }
        }
        return checkScope;
      }
    }

    return scope;
  }
}
