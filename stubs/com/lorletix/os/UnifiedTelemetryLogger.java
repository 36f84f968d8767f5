// Stand-in for the OS SDK's telemetry logger (com.lorletix.os.UnifiedTelemetryLogger): one logger
// per process that keeps the events reported to it, in order. (Minimal form written for the
// performance logger; the hosts part owns the full stand-in.)
package com.lorletix.os;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnifiedTelemetryLogger {
  private static UnifiedTelemetryLogger sInstance;

  private final List<AnalyticsEvent> mReported = Collections.synchronizedList(new ArrayList<>());

  protected UnifiedTelemetryLogger() {}

  public static synchronized UnifiedTelemetryLogger getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new UnifiedTelemetryLogger();
    }
    return sInstance;
  }

  public void reportEvent(AnalyticsEvent event, boolean immediate) {
    mReported.add(event);
  }

  /** The events reported so far, oldest first. */
  public List<AnalyticsEvent> getReportedEvents() {
    synchronized (mReported) {
      return new ArrayList<>(mReported);
    }
  }
}
