// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): a reading
// taken when a long message finishes.
package com.facebook.appperf.messagequeue.monitor;

public interface IExecutionMonitor {
  String getName();

  long read();
}
