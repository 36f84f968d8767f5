/*
 * Converts an MRDS service event into an AnalyticsEvent named oculus_mrds_service_events and hands
 * it to the injected UnifiedTelemetryLogger.
 */
package com.lorletix.os.structuredlogger.events.oculusmrdsserviceeventsevent;

import com.lorletix.os.AnalyticsEvent;
import com.lorletix.os.UnifiedTelemetryLogger;

import java.util.Optional;

public class OculusMrdsServiceEventsEventLogger {
  private UnifiedTelemetryLogger logger;

  public OculusMrdsServiceEventsEventLogger(UnifiedTelemetryLogger logger) {
    this.logger = logger;
  }

  /**
   * Returns whether an event was reported, and passes isOnTheFly unchanged to reportEvent. A null
   * event type throws during conversion instead of returning false.
   */
  public boolean log(OculusMrdsServiceEventsEvent e, boolean isOnTheFly) {
    Optional<AnalyticsEvent> optionalAnalyticsEvent = OculusMrdsServiceEventsEventBuilder.convertToAnalyticsEvent(e, new AnalyticsEvent("oculus_mrds_service_events"));
    if (optionalAnalyticsEvent.isPresent()) {
      this.logger.reportEvent(optionalAnalyticsEvent.get(), isOnTheFly);
    }
    return optionalAnalyticsEvent.isPresent();
  }

}
