/*
 * Forwards four InjectorLike calls to the FbInjector given at construction, so subclasses get its
 * stack and injectors without holding their own.
 */
package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Hands every InjectorLike call on to the application's FbInjector.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class DelegatingInjector implements InjectorLike {
  private final FbInjector mInjector;

  public DelegatingInjector(FbInjector injector) {
    mInjector = injector;
  }

  @Override
  public InjectorThreadStack getInjectorThreadStack() {
    return mInjector.getInjectorThreadStack();
  }

  @Override
  public ScopeUnawareInjector getScopeUnawareInjector() {
    return mInjector.getScopeUnawareInjector();
  }

  /**
   * FbInjector returns the innermost scope-aware injector on the calling thread's stack, so the
   * answer changes with each push and pop.
   */
  @Override
  public ScopeAwareInjector getScopeAwareInjector() {
    return mInjector.getScopeAwareInjector();
  }

  @Override
  public InjectorLike getApplicationInjector() {
    return mInjector.getApplicationInjector();
  }
}
