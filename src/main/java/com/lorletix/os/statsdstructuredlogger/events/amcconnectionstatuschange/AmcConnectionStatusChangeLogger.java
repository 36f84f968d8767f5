/*
 * Reports one AmcConnectionStatusChange telemetry event. log hands
 * TelemetryManager.reportPlatformEvent this logger's atom id and a lambda. The lambda asks the
 * caller's provider for a filled-in builder, builds the proto and serializes it. The integer
 * status returned is reduced to true or false.
 */
package com.lorletix.os.statsdstructuredlogger.events.amcconnectionstatuschange;

import android.util.Log;

import androidx.annotation.NonNull;

import horizonos.os.telemetry.TelemetryManager;

public class AmcConnectionStatusChangeLogger {
    private static final String TAG = "AmcConnectionStatusChangeLogger";
    /**
     * The same atom id is sent with every report from this logger.
     */
    private static final int ATOM_ID = 124136;

    @FunctionalInterface
    public interface AmcConnectionStatusChangeProvider {
        @NonNull
        AmcConnectionStatusChangeBuilder getCompletedBuilder();
    }

    /**
     * Logs the event to the system telemetry service.
     *
     * @return true if the telemetry service returned 0 or -3, false otherwise.
     */
    public boolean log(@NonNull AmcConnectionStatusChangeProvider provider) {
        int ret =
                TelemetryManager.reportPlatformEvent(
                        ATOM_ID,
                        () -> {
                            try {
                                // The provider is called and the proto is built inside the lambda,
                                // not before the report call.
                                return provider.getCompletedBuilder().build().toByteArray();
                            } catch (IllegalArgumentException e) {
                                Log.e(
                                        TAG,
                                        "IllegalArgumentException: Failed to build"
                                                + " AmcConnectionStatusChange");
                                // An IllegalArgumentException is logged and becomes a null
                                // payload. Other exception types are not caught.
                                return null;
                            }
                        });
        // For example, -3 gives true, while 2 gives false.
        return ret == 0 || ret == -3;
    }
}
