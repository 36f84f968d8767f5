package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

import java.util.ArrayList;

import javax.annotation.Nullable;

/**
 * The injectors one thread has entered, innermost last. Each thread has its own stack (see
 * Ultralight.sTemporaryInjectorStack), so it takes no locks.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class InjectorThreadStack {
  private final ArrayList<InjectorLike> mInjectors = new ArrayList<>();

  public void pushInjector(InjectorLike injector) {
    mInjectors.add(injector);
  }

  /**
   * Removes the innermost injector. Throws when nothing was pushed.
   */
  public void popInjector() {
    if (mInjectors.isEmpty()) {
      throw new IllegalStateException("popInjector without a matching pushInjector");
    }
    mInjectors.remove(mInjectors.size() - 1);
  }

  /**
   * The innermost scope-aware injector, or null when none is on the stack.
   */
  @Nullable
  public ScopeAwareInjector getScopeAwareInjector() {
    for (int i = mInjectors.size() - 1; i >= 0; i--) {
      InjectorLike injector = mInjectors.get(i);
      if (injector instanceof ScopeAwareInjector) {
        return (ScopeAwareInjector) injector;
      }
    }
    return null;
  }
}
