package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

/**
 * maybeStartPerfLog may return null when no perf log is set up.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface HealthMonitor {
  /** Sets up a PerfLog based on the marker state. */
  @Nullable
  HealthPerfLog maybeStartPerfLog();

  /** True if the trace marker will be written */
  boolean traceMarkerStart();
}
