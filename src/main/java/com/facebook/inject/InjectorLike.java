package com.facebook.inject;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
/**
 * A class that resolves dependencies in an Android-friendly manner.
 */
public interface InjectorLike {


  /**
   * Of these accessors, only getApplicationInjector is not deprecated.
   */
  @Deprecated
  public InjectorThreadStack getInjectorThreadStack();



  @Deprecated
	public ScopeUnawareInjector getScopeUnawareInjector();


  @Deprecated
  public ScopeAwareInjector getScopeAwareInjector();

  public InjectorLike getApplicationInjector();
}
