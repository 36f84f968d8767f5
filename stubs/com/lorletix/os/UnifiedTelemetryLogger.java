// Stand-in for the OS SDK's telemetry client com.lorletix.os.UnifiedTelemetryLogger: one instance
// per process that keeps each reported AnalyticsEvent, so a test or the start harness can read
// back what the app logged.
package com.lorletix.os;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class UnifiedTelemetryLogger {
  private static UnifiedTelemetryLogger sInstance;

  private final List<AnalyticsEvent> mReported = new ArrayList<>();

  private UnifiedTelemetryLogger() {}

  public static synchronized UnifiedTelemetryLogger getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new UnifiedTelemetryLogger();
    }
    return sInstance;
  }

  /** logToHistogram only chose the OS's storage; every event is kept the same way here. */
  public synchronized void reportEvent(AnalyticsEvent event, boolean logToHistogram) {
    mReported.add(event);
  }

  public synchronized List<AnalyticsEvent> getReportedEvents() {
    return new ArrayList<>(mReported);
  }
}
