/*
 * Base class for injectors that act as a scope. It delegates to an FbInjector and always reports
 * the application context. Entering pushes this injector onto the thread's injector stack, and
 * leaving pops it.
 */
package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class BaseScopeAwareInjector extends DelegatingInjector implements
        ScopeAwareInjector {
    protected final FbInjector mDelegate;

    public BaseScopeAwareInjector(FbInjector delegate) {
        super(delegate);
        mDelegate = delegate;
    }

    @Deprecated
    public final ScopeAwareInjector getScopeAwareInjector() {
        return this;
    }

    @Override
    public boolean contextIsAppContext() {
        return true;
    }

    /** Pushes this injector on the thread's stack; the stack is the token exitPostamble pops. */
    @Override
    @Nullable
    public Object enterPreamble() {
        getInjectorThreadStack().pushInjector(this);
        return getInjectorThreadStack();
    }

    @Override
    public void exitPostamble(@Nullable Object preambleToken) {
        // A null token means there is nothing to pop. Any other token must be the stack that
        // enterPreamble returned, or the cast fails.
        InjectorThreadStack injectorThreadStack = (InjectorThreadStack) preambleToken;
        if (injectorThreadStack != null) {
            injectorThreadStack.popInjector();
        }
    }
}
