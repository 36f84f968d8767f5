package com.facebook.quicklog;

/** The lightweight logger native code serves; without it, the installed Java logger. */
public final class LightweightQuickPerformanceLoggerNativeProvider {
  private LightweightQuickPerformanceLoggerNativeProvider() {}

  public static LightweightQuickPerformanceLogger getQPLInstance() {
    QuickPerformanceLogger installed = QuickPerformanceLoggerProvider.getQPLInstance();
    return installed != null ? installed : QuickPerformanceLoggerProvider.noopQpl;
  }
}
