/*
 * Sends a pairing event to the wrapped UnifiedTelemetryLogger under the name
 * oculus_remote_desktop_pairing, passing newSession through unchanged.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktoppairingevent;

import com.lorletix.os.AnalyticsEvent;
import com.lorletix.os.UnifiedTelemetryLogger;

import java.util.Optional;

public class OculusRemoteDesktopPairingEventLogger {

    private UnifiedTelemetryLogger logger;

    public OculusRemoteDesktopPairingEventLogger(UnifiedTelemetryLogger logger) {
        this.logger = logger;
    }

    /**
     * Returns false and reports nothing when conversion rejects the event because a required field
     * is null; true means reportEvent was called.
     */
    public boolean log(OculusRemoteDesktopPairingEvent event, boolean newSession) {

        Optional<AnalyticsEvent> analytic = OculusRemoteDesktopPairingEventBuilder.convertToAnalyticsEvent(event,  new AnalyticsEvent("oculus_remote_desktop_pairing"));

        if (analytic.isPresent()) {
            logger.reportEvent(analytic.get(), newSession);
        }

        return analytic.isPresent();
    }

}
