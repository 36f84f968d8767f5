package com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktopbridgeservice;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopBridgeServiceProto;

import horizonos.os.telemetry.TelemetryManager;

public class OculusRemoteDesktopBridgeServiceLogger {
	private static final String TAG = OculusRemoteDesktopBridgeServiceLogger.class.getSimpleName();
	/**
	 * Event ID passed to reportPlatformEvent. Each logger here uses its own.
	 */
	private static final int ATOM_ID = 123495;

	/**
	 * Logs an OculusRemoteDesktopBridgeService event using the data provided by the functional interface.
	 *
	 * <p>This method takes a callback (typically a lambda) that will be triggered to generate and return the
	 * completed {@link OculusRemoteDesktopBridgeServiceBuilder} object.
	 *
	 * @param provider The implementation of {@link OculusRemoteDesktopBridgeServiceProvider} used to retrieve
	 * the completed builder. Must not be null.
	 *
	 * @return true if the report returned status 0 or -3, false otherwise.
	 */
	public boolean log(@NonNull OculusRemoteDesktopBridgeServiceProvider provider) {
		int statusCode = TelemetryManager.reportPlatformEvent(ATOM_ID, () -> {
			// The provider runs inside the callback, so an IllegalArgumentException from a builder
			// constructor is caught here. Any other exception is not caught.
			try {
				OculusRemoteDesktopBridgeServiceBuilder builder = provider.getCompletedBuilder();
				OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService proto = builder.build();
				return proto.toByteArray();
			} catch (IllegalArgumentException ex) {
				Log.e(TAG, "IllegalArgumentException: Failed to build OculusRemoteDesktopBridgeService");
			}
			// Reached only when building failed. The callback then yields null instead of
			// serialized bytes.
			return null;
		});

		// Status codes 0 and -3 both count as success
		return statusCode == 0 || statusCode == -3;
	}

	@FunctionalInterface
	public interface OculusRemoteDesktopBridgeServiceProvider {
		/**
		 * Provide a completed builder to be used by the logger.
		 */
		@NonNull OculusRemoteDesktopBridgeServiceBuilder getCompletedBuilder();
	}
}
