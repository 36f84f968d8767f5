/*
 * Routes incoming binder transactions through callOnTransact. While mCallback is null it runs the
 * handler directly; otherwise it first increments the process-wide counter mPrevKey.
 */
package com.lorletix.javaexecutor;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

public class BinderExecutor {
    static final AtomicInteger mPrevKey = new AtomicInteger();
    /**
     * Per-thread key: a thread's first read captures the counter's value at that moment, and later
     * increments don't change it for that thread.
     */
    private static final ThreadLocal<Integer> mInstanceKey = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return mPrevKey.get();
        }
    };
    @Nullable
    static BinderExecutionCallback mCallback;

    public interface BinderExecutionCallback {
    }

    public interface TransactFunction {
        boolean apply() throws RemoteException;
    }

    public static boolean callOnTransact(TransactFunction func) throws RemoteException {
        if (mCallback == null) {
            return func.apply();
        }

        // A new transaction is about to start in a binder thread. Increase key.
        mPrevKey.incrementAndGet();

        try {
            return func.apply();
        } catch (Exception e) {
            e.getMessage();
            throw e;
        }
    }
}
