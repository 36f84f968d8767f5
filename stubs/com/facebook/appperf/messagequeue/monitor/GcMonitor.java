// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): the number of
// garbage collections so far.
package com.facebook.appperf.messagequeue.monitor;

import android.os.Debug;

public class GcMonitor implements IExecutionMonitor {
  @Override
  public String getName() {
    return "gc_count";
  }

  @Override
  public long read() {
    String count = Debug.getRuntimeStat("art.gc.gc-count");
    try {
      return count == null ? 0 : Long.parseLong(count);
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
