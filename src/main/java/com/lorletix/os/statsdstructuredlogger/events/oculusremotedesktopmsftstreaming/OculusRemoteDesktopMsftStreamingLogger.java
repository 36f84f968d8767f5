package com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktopmsftstreaming;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopMsftStreamingProto;

import horizonos.os.telemetry.TelemetryManager;

public class OculusRemoteDesktopMsftStreamingLogger {
	private static final String TAG = OculusRemoteDesktopMsftStreamingLogger.class.getSimpleName();
	/**
	 * Event ID handed to reportPlatformEvent. It differs from the other loggers' IDs.
	 */
	private static final int ATOM_ID = 126867;

	/**
	 * Logs an OculusRemoteDesktopMsftStreaming event using the data provided by the functional interface.
	 *
	 * <p>This method takes a callback (typically a lambda) that will be triggered to generate and return the
	 * completed {@link OculusRemoteDesktopMsftStreamingBuilder} object.
	 *
	 * @param provider The implementation of {@link OculusRemoteDesktopMsftStreamingProvider} used to retrieve
	 * the completed builder. Must not be null.
	 *
	 * @return true if the report returned status 0 or -3, false otherwise.
	 */
	public boolean log(@NonNull OculusRemoteDesktopMsftStreamingProvider provider) {
		int statusCode = TelemetryManager.reportPlatformEvent(ATOM_ID, () -> {
			// The builder is obtained inside the callback, so a required-field
			// IllegalArgumentException thrown by its constructor is caught below. Other exception
			// types still propagate.
			try {
				OculusRemoteDesktopMsftStreamingBuilder builder = provider.getCompletedBuilder();
				OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming proto = builder.build();
				return proto.toByteArray();
			} catch (IllegalArgumentException ex) {
				Log.e(TAG, "IllegalArgumentException: Failed to build OculusRemoteDesktopMsftStreaming");
			}
			// Only reached after a caught build failure. The callback returns null rather than
			// proto bytes.
			return null;
		});

		// Status codes 0 and -3 both count as success
		return statusCode == 0 || statusCode == -3;
	}

	@FunctionalInterface
	public interface OculusRemoteDesktopMsftStreamingProvider {
		/**
		 * Provide a completed builder to be used by the logger.
		 */
		@NonNull OculusRemoteDesktopMsftStreamingBuilder getCompletedBuilder();
	}
}
