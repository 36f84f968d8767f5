// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): one long
// message and the monitor readings taken when it finished.
package com.facebook.appperf.messagequeue.monitor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MonitorRecord {
  public interface Creator {
    MonitorRecord create(String what, long startUptimeMs, long durationMs, List<IExecutionMonitor> monitors);
  }

  private static final Creator CREATOR =
      (what, start, duration, monitors) -> {
        Map<String, Long> readings = new LinkedHashMap<>();
        for (IExecutionMonitor monitor : monitors) {
          readings.put(monitor.getName(), monitor.read());
        }
        return new MonitorRecord(what, start, duration, readings);
      };

  public final String what;
  public final long startUptimeMs;
  public final long durationMs;
  public final Map<String, Long> readings;

  private MonitorRecord(String what, long startUptimeMs, long durationMs, Map<String, Long> readings) {
    this.what = what;
    this.startUptimeMs = startUptimeMs;
    this.durationMs = durationMs;
    this.readings = readings;
  }

  public static Creator getCreator() {
    return CREATOR;
  }
}
