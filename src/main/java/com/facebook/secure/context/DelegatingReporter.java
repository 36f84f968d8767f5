/*
 * Forwards every report call to a replaceable inner Reporter, starting with a LocalReporter. The
 * getter and setter share the object's monitor, so a swap made on one thread is seen by reports on
 * other threads. The report call itself runs outside the lock.
 */
package com.facebook.secure.context;

import com.facebook.infer.annotation.Initializer;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.logger.LocalReporter;
import com.facebook.secure.logger.Reporter;

import javax.annotation.Nullable;

/**
 * A Reporter that can be swapped at runtime.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class DelegatingReporter implements Reporter {

    private Reporter mReporter;

    public DelegatingReporter() {
        this(new LocalReporter());
    }

    private DelegatingReporter(Reporter reporter) {
        setReporter(reporter);
    }

    private synchronized Reporter getReporter() {
        return mReporter;
    }

    @Initializer
    public final synchronized void setReporter(Reporter reporter) {
        this.mReporter = reporter;
    }

    @Override
    public final void report(String message) {
        // The delegate is read once per call, so a concurrent swap affects only later reports, not
        // one already in progress.
        getReporter().report(message);
    }

    @Override
    public final void report(String category, String message, @Nullable Throwable extra) {
        getReporter().report(category, message, extra);
    }
}
