package com.facebook.inject;

import android.content.Context;

import com.facebook.common.cache.CacheLoader;
import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

/**
 * The application's injector. Nothing installs it: the first call of get creates the one
 * instance, and every later call returns it. It owns the scopes (ApplicationScope is kept in its
 * ScopeMap) and works on the calling thread's injector stack.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class FbInjector implements ScopeUnawareInjector {

  @Nullable private static volatile FbInjector sInstance;

  private final ScopeMap mScopeMap = new ScopeMap();

  public static FbInjector get(Context context) {
    if (sInstance == null) {
      synchronized (FbInjector.class) {
        if (sInstance == null) {
          sInstance = new FbInjector();
        }
      }
    }
    return sInstance;
  }

  protected FbInjector() {}

  /**
   * The calling thread's stack, the same one Ultralight pushes temporary injectors on.
   */
  @Override
  public InjectorThreadStack getInjectorThreadStack() {
    return Ultralight.getInjectorThreadStack();
  }

  @Override
  public ScopeUnawareInjector getScopeUnawareInjector() {
    return this;
  }

  /**
   * The innermost scope-aware injector this thread has entered, else the application's.
   */
  @Override
  public ScopeAwareInjector getScopeAwareInjector() {
    ScopeAwareInjector injector = getInjectorThreadStack().getScopeAwareInjector();
    return injector != null ? injector : EmptyScopeAwareInjector.getInstance();
  }

  @Override
  public InjectorLike getApplicationInjector() {
    return this;
  }

  @Override
  public <K> Object getScope(Class clazz, K key, CacheLoader<K, Object> callback) {
    return mScopeMap.getScope(clazz, key, callback);
  }
}
