package com.facebook.fury.decorator;

/**
 * Wraps a Runnable so subclasses get onStart before it, onError$786b7c60 on any throwable, and
 * onComplete exactly once either way.
 */
public abstract class InstrumentRunnable implements Runnable {
    private final Runnable mDecoratedRunnable;
    public InstrumentRunnable(Runnable decoratedRunnable) {
        this.mDecoratedRunnable = decoratedRunnable;
    }
    protected abstract void onStart();
    protected abstract void onError$786b7c60();
    protected abstract void onComplete();

    @Override
    public final void run() {
        try {
            onStart();
            mDecoratedRunnable.run();
        } catch (Throwable th) {
            try {
                onError$786b7c60();
                // The original throwable is rethrown; the finally still runs onComplete even if
                // onError$786b7c60 itself throws.
                throw th;
            } finally {
                onComplete();
            }
        }
        onComplete();
    }
}
