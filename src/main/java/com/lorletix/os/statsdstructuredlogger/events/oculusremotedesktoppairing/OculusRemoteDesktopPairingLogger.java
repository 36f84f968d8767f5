package com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktoppairing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto;

import horizonos.os.telemetry.TelemetryManager;

public class OculusRemoteDesktopPairingLogger {
	private static final String TAG = OculusRemoteDesktopPairingLogger.class.getSimpleName();
	/**
	 * Event ID passed to reportPlatformEvent. Each logger has a distinct one.
	 */
	private static final int ATOM_ID = 121943;

	/**
	 * Logs an OculusRemoteDesktopPairing event using the data provided by the functional interface.
	 *
	 * <p>This method takes a callback (typically a lambda) that will be triggered to generate and return the
	 * completed {@link OculusRemoteDesktopPairingBuilder} object.
	 *
	 * @param provider The implementation of {@link OculusRemoteDesktopPairingProvider} used to retrieve
	 * the completed builder. Must not be null.
	 *
	 * @return true if the report returned status 0 or -3, false otherwise.
	 */
	public boolean log(@NonNull OculusRemoteDesktopPairingProvider provider) {
		int statusCode = TelemetryManager.reportPlatformEvent(ATOM_ID, () -> {
			// Calling the provider inside the try means a constructor IllegalArgumentException is
			// caught here. Other exceptions are not caught.
			try {
				OculusRemoteDesktopPairingBuilder builder = provider.getCompletedBuilder();
				OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairing proto = builder.build();
				return proto.toByteArray();
			} catch (IllegalArgumentException ex) {
				Log.e(TAG, "IllegalArgumentException: Failed to build OculusRemoteDesktopPairing");
			}
			// Reached only when building failed. The callback supplies null in place of serialized
			// bytes.
			return null;
		});

		// Status codes 0 and -3 both count as success
		return statusCode == 0 || statusCode == -3;
	}

	@FunctionalInterface
	public interface OculusRemoteDesktopPairingProvider {
		/**
		 * Provide a completed builder to be used by the logger.
		 */
		@NonNull OculusRemoteDesktopPairingBuilder getCompletedBuilder();
	}
}
