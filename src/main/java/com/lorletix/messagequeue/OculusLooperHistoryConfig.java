/*
 * Base looper history settings where subclasses decide only isEnabled. Execution, GC and CPU/IO
 * monitors are switched on, the execution monitor threshold is 5000 ms, the history length 45000
 * and the history threshold 18 ms.
 */
package com.lorletix.messagequeue;

import com.facebook.appperf.messagequeue.history.LooperHistoryConfig;
import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class OculusLooperHistoryConfig extends LooperHistoryConfig {
  public abstract boolean isEnabled();

  @Override
  public boolean isEnableExecutionMonitor() {
    return true;
  }

  @Override
  public long getExecutionMonitorThresholdInMs() {
    return 5000L;
  }

  @Override
  public boolean isEnableGcMonitoring() {
    return true;
  }

  @Override
  public long getHistoryLength() {
    return 45000L;
  }

  @Override
  public long getHistoryThresholdInMs() {
    return 18L;
  }

  @Override
  public boolean isEnableCpuAndIoUsageMonitor() {
    return true;
  }
}
