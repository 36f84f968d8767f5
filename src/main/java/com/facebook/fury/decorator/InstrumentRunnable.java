package com.facebook.fury.decorator;

/**
 * Wraps a Runnable so subclasses get onStart before it, onError on any throwable, and
 * onComplete exactly once either way.
 */
public abstract class InstrumentRunnable implements Runnable {
    private final Runnable mDecoratedRunnable;
    public InstrumentRunnable(Runnable decoratedRunnable) {
        this.mDecoratedRunnable = decoratedRunnable;
    }
    protected abstract void onStart();
    protected abstract void onError();
    protected abstract void onComplete();

    @Override
    public final void run() {
        try {
            onStart();
            mDecoratedRunnable.run();
        } catch (Throwable th) {
            try {
                onError();
                // The original throwable is rethrown; the finally still runs onComplete even if
                // onError itself throws.
                throw th;
            } finally {
                onComplete();
            }
        }
        onComplete();
    }
}
