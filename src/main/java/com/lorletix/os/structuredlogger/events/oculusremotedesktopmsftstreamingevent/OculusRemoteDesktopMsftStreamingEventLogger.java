/*
 * Converts a streaming event and sends it to a UnifiedTelemetryLogger under the name
 * oculus_remote_desktop_msft_streaming, reporting it only when conversion succeeds.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktopmsftstreamingevent;

import com.lorletix.os.AnalyticsEvent;
import com.lorletix.os.UnifiedTelemetryLogger;

import java.util.Optional;

public class OculusRemoteDesktopMsftStreamingEventLogger {
  private UnifiedTelemetryLogger logger;

  public OculusRemoteDesktopMsftStreamingEventLogger(final UnifiedTelemetryLogger logger) {
    this.logger = logger;
  }

  /**
   * Reports the provided event. If a required field is missing, nothing is reported and false is
   * returned.
   */
  public boolean log(
      final OculusRemoteDesktopMsftStreamingEvent event, final boolean logToHistogram) {
    // A fresh AnalyticsEvent is created on each call, so partial extras left by a failed
    // conversion are discarded and never leak into later reports.
    final Optional<AnalyticsEvent> maybeEvent =
        OculusRemoteDesktopMsftStreamingEventBuilder.convertToAnalyticsEvent(
            event, new AnalyticsEvent("oculus_remote_desktop_msft_streaming"));
    if (maybeEvent.isPresent()) {
      logger.reportEvent(maybeEvent.get(), logToHistogram);
    }
    return maybeEvent.isPresent();
  }
}
