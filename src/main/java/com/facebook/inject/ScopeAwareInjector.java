package com.facebook.inject;

import android.content.Context;

/**
 * An injector bound to a context. While it is on the thread's injector stack, bindings that ask
 * for a Context get its context.
 */
public interface ScopeAwareInjector extends InjectorLike, BasicScopeAwareInjector {

  Context getInjectorContext();

  boolean contextIsAppContext();
}
