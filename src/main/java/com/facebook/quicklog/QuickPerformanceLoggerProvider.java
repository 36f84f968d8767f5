package com.facebook.quicklog;

import com.facebook.debug.log.BLog;
import com.facebook.infer.annotation.Nullsafe;
import java.util.concurrent.locks.ReentrantLock;
import javax.annotation.Nullable;

/** Holds the process's performance logger. Installing and reading go through {@link #sLock}. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class QuickPerformanceLoggerProvider {
  private static final String TAG = "QPLProvider";

  public static final ReentrantLock sLock = new ReentrantLock();

  /** The installed logger, or null before one is installed. */
  @Nullable public static volatile QuickPerformanceLogger mQuickPerformanceLogger;

  /** What callers use while no logger is installed. */
  public static final QuickPerformanceLogger noopQpl = new NoOpQuickPerformanceLogger();

  private QuickPerformanceLoggerProvider() {}

  @Nullable
  public static QuickPerformanceLogger getQPLInstance() {
    sLock.lock();
    try {
      return mQuickPerformanceLogger;
    } finally {
      sLock.unlock();
    }
  }

  /**
   * Installs the logger. Replacing a real logger (not a no-op one) loses the markers it holds, so
   * that is reported as an error; the new logger is installed all the same.
   */
  public static void setQuickPerformanceLogger(QuickPerformanceLogger qpl) {
    sLock.lock();
    try {
      QuickPerformanceLogger current = mQuickPerformanceLogger;
      if (current != null && !(current instanceof NoOpQuickPerformanceLogger)) {
        BLog.e(
            TAG,
            "QuickPerformanceLogger instance replaced at runtime, this leads to data loss and incorrect telemetry. Initial QPL instance "
                + current
                + ", replacing by "
                + qpl,
            new RuntimeException("QPL instance is replaced in runtime"));
      }
      mQuickPerformanceLogger = qpl;
      notifyNativeLayer();
    } finally {
      sLock.unlock();
    }
  }

  /** Tells native code of the installed logger; without the native library there is no one to tell. */
  public static void notifyNativeLayer() {
    try {
      QuickPerformanceLoggerNativeProvider.nativeUpdateQPLInstance();
    } catch (UnsatisfiedLinkError e) {
      BLog.w(TAG, "Native QPL library is not loaded; the Java instance is not passed on");
    }
  }
}
