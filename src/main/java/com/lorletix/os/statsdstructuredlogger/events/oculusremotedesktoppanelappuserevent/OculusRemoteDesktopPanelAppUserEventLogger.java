/*
 * Reports one event atom to TelemetryManager under a fixed id. log() passes a lambda that asks the
 * provider for a builder, builds the proto and returns its bytes, or returns null if building
 * throws IllegalArgumentException; result codes 0 and -3 both yield true.
 */
package com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktoppanelappuserevent;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto;

import horizonos.os.telemetry.TelemetryManager;

public class OculusRemoteDesktopPanelAppUserEventLogger {

    private static final String TAG = "OculusRemoteDesktopPanelAppUserEventLogger";
    /**
     * Fixed atom id sent with every report from log().
     */
    private static final int ATOM_ID = 125390;

    public OculusRemoteDesktopPanelAppUserEventLogger() {}

    /**
     * Functional interface for building a {@link OculusRemoteDesktopPanelAppUserEventBuilder} upon
     * invocation
     */
    @FunctionalInterface
    public interface OculusRemoteDesktopPanelAppUserEventProvider {
        /**
         * Returns the builder required to build {@link OculusRemoteDesktopPanelAppUserEventBuilder}
         */
        @NonNull
        OculusRemoteDesktopPanelAppUserEventBuilder getCompletedBuilder();
    }

    public boolean log(@NonNull OculusRemoteDesktopPanelAppUserEventProvider atom) {
        int errorCode = TelemetryManager.reportPlatformEvent(
                ATOM_ID,
                () -> {
                    try {
                        // A builder constructed with a null event throws IllegalArgumentException,
                        // which the catch below maps to a null payload.
                        OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEvent event = atom.getCompletedBuilder().build();
                        return event.toByteArray();
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "IllegalArgumentException: Failed to build OculusRemoteDesktopPanelAppUserEvent");
                        // Returning null rather than rethrowing keeps the exception inside the
                        // lambda.
                        return null;
                    }
                });
        // 0 is success; -3 is also treated as success
        return errorCode == 0 || errorCode == -3;
    }

}
