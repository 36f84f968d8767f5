package com.facebook.inject;

import android.content.Context;

import com.facebook.infer.annotation.Nullsafe;


/**
 * The injector pushed while an instance is built for one context (an Activity, a window context):
 * bindings that ask for a Context get that context.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class ContextScopeAwareInjector extends BaseScopeAwareInjector {
  private final Context mContext;

  public ContextScopeAwareInjector(FbInjector injector, Context context) {
    super(injector);
    mContext = context;
  }

  @Override
  public Context getInjectorContext() {
    return mContext;
  }

  @Override
  public boolean contextIsAppContext() {
    return mContext == mContext.getApplicationContext();
  }
}
