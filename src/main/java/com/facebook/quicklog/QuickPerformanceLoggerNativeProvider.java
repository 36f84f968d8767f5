package com.facebook.quicklog;

/** Bridge to the native side of the logger, in the app's native library. */
public final class QuickPerformanceLoggerNativeProvider {
  private QuickPerformanceLoggerNativeProvider() {}

  /**
   * Hands the installed Java logger to native code. Throws UnsatisfiedLinkError while the native
   * library is not loaded.
   */
  public static native void nativeUpdateQPLInstance();
}
