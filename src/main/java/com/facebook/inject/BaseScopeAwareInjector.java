package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class BaseScopeAwareInjector extends DelegatingInjector implements
        ScopeAwareInjector {
    protected final FbInjector mDelegate;

    public BaseScopeAwareInjector(FbInjector delegate) {
        super(delegate);
        mDelegate = delegate;
    }

    /**
     * Always returns this object itself.
     */
    @Deprecated
    public final ScopeAwareInjector getScopeAwareInjector() {
        return this;
    }

    @Override
    public boolean contextIsAppContext() {
        // Always true here. Subclasses override this when their context is narrower.
        return true;
    }
}
