/*
 * Converts an event into an AnalyticsEvent named oculus_remote_desktop_panel_app_user_event using
 * the builder's conversion, then passes it to the shared UnifiedTelemetryLogger.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktoppanelappusereventevent;

import com.lorletix.os.AnalyticsEvent;
import com.lorletix.os.UnifiedTelemetryLogger;

import java.util.Optional;

public class OculusRemoteDesktopPanelAppUserEventEventLogger {
    private UnifiedTelemetryLogger logger;

    public OculusRemoteDesktopPanelAppUserEventEventLogger(UnifiedTelemetryLogger logger) {
        this.logger = logger;
    }

    /**
     * Builds a new AnalyticsEvent on each call. Returns false without reporting when conversion
     * gives empty, and otherwise passes enabled through unchanged.
     */
    public boolean log(OculusRemoteDesktopPanelAppUserEventEvent event, boolean enabled) {
        Optional<AnalyticsEvent> ae = OculusRemoteDesktopPanelAppUserEventEventBuilder.convertToAnalyticsEvent(event, new AnalyticsEvent("oculus_remote_desktop_panel_app_user_event"));
        if (ae.isPresent()) {
            logger.reportEvent(ae.get(), enabled);
        }
        return ae.isPresent();
    }
}
