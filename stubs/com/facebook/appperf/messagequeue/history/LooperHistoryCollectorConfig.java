// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): settings of
// a collector.
package com.facebook.appperf.messagequeue.history;

public class LooperHistoryCollectorConfig {
  public boolean isEnableBatchProcessing() {
    return false;
  }
}
