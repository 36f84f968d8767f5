package com.facebook.inject;

import android.content.Context;

import com.facebook.infer.annotation.Nullsafe;


/**
 * The injector ApplicationScope pushes while it builds an application-scoped instance: its context
 * is the scope's application context.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class ApplicationScopeAwareInjector extends BaseScopeAwareInjector {
  private final ApplicationScope mScope;

  public ApplicationScopeAwareInjector(FbInjector injector, ApplicationScope scope) {
    super(injector);
    mScope = scope;
  }

  @Override
  public Context getInjectorContext() {
    return mScope.mAppContext;
  }
}
