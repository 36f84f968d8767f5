// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): the CPU time
// the process has used, in milliseconds.
package com.facebook.appperf.messagequeue.monitor;

import android.os.Process;
import javax.annotation.Nullable;

public class ProcStatMonitor implements IExecutionMonitor {
  @Nullable public static ProcStatMonitor sProcStatMonitor;

  @Override
  public String getName() {
    return "cpu_time_ms";
  }

  @Override
  public long read() {
    return Process.getElapsedCpuTime();
  }
}
