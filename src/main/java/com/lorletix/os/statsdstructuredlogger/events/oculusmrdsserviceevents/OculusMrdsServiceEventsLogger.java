/*
 * Reports one OculusMrdsServiceEvents telemetry event. log hands
 * TelemetryManager.reportPlatformEvent this logger's atom id and a lambda. The lambda gets a
 * filled-in builder from the caller's provider, builds the proto and serializes it to bytes. The
 * returned integer status is reduced to true or false.
 */
package com.lorletix.os.statsdstructuredlogger.events.oculusmrdsserviceevents;

import android.util.Log;

import androidx.annotation.NonNull;

import horizonos.os.telemetry.TelemetryManager;

public class OculusMrdsServiceEventsLogger {
    private static final String TAG = "OculusMrdsServiceEventsLogger";
    /**
     * The same atom id accompanies every report from this logger.
     */
    private static final int ATOM_ID = 120753;

    @FunctionalInterface
    public interface OculusMrdsServiceEventsProvider {
        @NonNull
        OculusMrdsServiceEventsBuilder getCompletedBuilder();
    }

    /**
     * Logs the event to the system telemetry service.
     *
     * @return true if the telemetry service returned 0 or -3, false otherwise.
     */
    public boolean log(@NonNull OculusMrdsServiceEventsProvider provider) {
        int ret =
                TelemetryManager.reportPlatformEvent(
                        ATOM_ID,
                        () -> {
                            try {
                                // The provider runs and the proto is built only inside the lambda,
                                // not before the report call.
                                return provider.getCompletedBuilder().build().toByteArray();
                            } catch (IllegalArgumentException e) {
                                Log.e(
                                        TAG,
                                        "IllegalArgumentException: Failed to build"
                                                + " OculusMrdsServiceEvents");
                                // An IllegalArgumentException is logged and yields a null payload.
                                // Other exceptions are not caught here.
                                return null;
                            }
                        });
        // For example, 0 gives true, while -1 gives false.
        return ret == 0 || ret == -3;
    }
}
