/*
 * Read-only switches for debug and test runs: logcat output, sending all markers, perf-test and
 * local-build state, and an update listener.
 */
package com.facebook.quicklog;

import com.facebook.common.util.TriState;

/** Debug and test options of the logger. */
public interface DebugAndTestConfig {
  TriState isOutputToLogcatEnabled();

  TriState isOutputToLogcatJsonEnabled();

  TriState isSendingAllMarkersEnabled();

  boolean isRunningInPerfTest();

  boolean isAnalyticsLoggingDisabled();

  boolean isLocalBuild();

  void setUpdateListener(Runnable listener);
}
