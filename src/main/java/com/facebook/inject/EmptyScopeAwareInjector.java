/*
 * Provides process-wide injectors bound to the application context, each created on first request
 * under double-checked locking. The injector brackets injection by pushing itself onto the
 * injector thread stack. enterPreamble returns that stack as a token, and exitPostamble pops it.
 * So each enterPreamble call should be paired with one exitPostamble call given its result; a null
 * token makes exitPostamble do nothing.
 */
package com.facebook.inject;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.meta.common.appcontext.AppContext;

/* Injector bound to the application context, shared through lazily created singletons. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class EmptyScopeAwareInjector extends BaseScopeAwareInjector {

  @Nullable private static volatile DefaultEmptyScopeAwareInjector sDefaultInstance;
  @Nullable private static volatile EmptyScopeAwareInjector sInstance;
  @Nullable private static volatile StaticBindingInterceptor sTestInterceptor;

  public static EmptyScopeAwareInjector getInstance() {
    // The unlocked check avoids taking the lock once the instance exists. The second check inside
    // the lock stops two racing threads from each building one. volatile makes the finished
    // instance visible to other threads.
    if (sInstance == null) {
      synchronized (EmptyScopeAwareInjector.class) {
        if (sInstance == null) {
          sInstance = new EmptyScopeAwareInjector(FbInjector.get(AppContext.requireApplication()));
        }
      }
    }

    return sInstance;
  }

  public static DefaultEmptyScopeAwareInjector getDefaultInstance() {
    if (sDefaultInstance == null) {
      synchronized (EmptyScopeAwareInjector.class) {
        if (sDefaultInstance == null) {
          sDefaultInstance = new DefaultEmptyScopeAwareInjector(FbInjector.get(AppContext.requireApplication()));
        }
      }
    }

    return sDefaultInstance;
  }

  public EmptyScopeAwareInjector(FbInjector injector) {
    super(injector);
  }

  @Override
  public final Context getInjectorContext() {
    return AppContext.requireApplication();
  }

  @Override
  @Nullable
  public final Object enterPreamble() {
    getInjectorThreadStack().pushInjector(this);
    return getInjectorThreadStack();
  }

  @Override
  public final void exitPostamble(@Nullable Object preambleToken) {
    // The token is the InjectorThreadStack returned by enterPreamble, or null
    InjectorThreadStack injectorThreadStack = (InjectorThreadStack) preambleToken;
    if (injectorThreadStack != null) {
      injectorThreadStack.popInjector();
    }
  }
}
