package com.facebook.inject;

import android.content.Context;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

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

  @Override
  @Nullable
  public Object enterPreamble() {
    getInjectorThreadStack().pushInjector(this);
    return getInjectorThreadStack();
  }

  @Override
  public void exitPostamble(@Nullable Object preambleToken) {
    InjectorThreadStack injectorThreadStack = (InjectorThreadStack) preambleToken;
    if (injectorThreadStack != null) {
      injectorThreadStack.popInjector();
    }
  }
}
