// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): what a
// looper history keeps.
package com.facebook.appperf.messagequeue.history;

public abstract class LooperHistoryConfig {
  public boolean isEnableExecutionMonitor() {
    return false;
  }

  public long getExecutionMonitorThresholdInMs() {
    return 1000L;
  }

  public boolean isEnableGcMonitoring() {
    return false;
  }

  /** How far back the history reaches, in milliseconds. */
  public long getHistoryLength() {
    return 10_000L;
  }

  /** Messages shorter than this are not kept. */
  public long getHistoryThresholdInMs() {
    return 16L;
  }

  public boolean isEnableCpuAndIoUsageMonitor() {
    return false;
  }
}
