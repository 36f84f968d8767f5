/*
 * Assembles one remote-desktop pairing telemetry record in a generated protocol-buffer builder.
 * The constructor requires a client session id and an event name and throws
 * IllegalArgumentException if either is null. Optional setters for session ids, server details and
 * status skip nulls and return this for chaining. build() yields the message that the pairing
 * logger serializes to bytes.
 */
package com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktoppairing;

import android.util.Log;

import androidx.annotation.Nullable;

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto;

public class OculusRemoteDesktopPairingBuilder {
	private static final String TAG = OculusRemoteDesktopPairingBuilder.class.getSimpleName();
	/**
	 * Set only in the constructor after validation, so every instance has a builder to write into.
	 */
	private OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairing.Builder mProto;

	public OculusRemoteDesktopPairingBuilder(
			@Nullable String clientAppSessionId,
			@Nullable String event) {
		// Logs before throwing, so a bad call leaves a log entry even when a caller such as the
		// logger's callback catches the exception.
		if (clientAppSessionId == null) {
			Log.e(TAG, "Null argument detected: clientAppSessionId, please ensure all arguments are valid");
			throw new IllegalArgumentException("clientAppSessionId must not be null");
		}
		if (event == null) {
			Log.e(TAG, "Null argument detected: event, please ensure all arguments are valid");
			throw new IllegalArgumentException("event must not be null");
		}
		mProto = OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairing.newBuilder();
		mProto.setClientAppSessionId(clientAppSessionId);
		mProto.setEvent(event);
	}

	public OculusRemoteDesktopPairingBuilder setCrossAppSessionId(
			@Nullable String crossAppSessionId) {
		// Skipping null leaves any earlier value in place, while a later non-null call replaces
		// it.
		if (crossAppSessionId != null) {
			mProto.setCrossAppSessionId(crossAppSessionId);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setDiscoverySessionId(
			@Nullable String discoverySessionId) {
		if (discoverySessionId != null) {
			mProto.setDiscoverySessionId(discoverySessionId);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setBinderSessionId(
			@Nullable String binderSessionId) {
		if (binderSessionId != null) {
			mProto.setBinderSessionId(binderSessionId);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setWindowsAppVersion(
			@Nullable String windowsAppVersion) {
		if (windowsAppVersion != null) {
			mProto.setWindowsAppVersion(windowsAppVersion);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setEventSubcategory(
			@Nullable String eventSubcategory) {
		if (eventSubcategory != null) {
			mProto.setEventSubcategory(eventSubcategory);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setMessage(
			@Nullable String message) {
		if (message != null) {
			mProto.setMessage(message);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setStatus(
			@Nullable String status) {
		if (status != null) {
			mProto.setStatus(status);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setServerName(
			@Nullable String serverName) {
		if (serverName != null) {
			mProto.setServerName(serverName);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setServerOs(
			@Nullable String serverOs) {
		if (serverOs != null) {
			mProto.setServerOs(serverOs);
		}
		return this;
	}

	public OculusRemoteDesktopPairingBuilder setAppBuildFlavor(
			@Nullable String appBuildFlavor) {
		if (appBuildFlavor != null) {
			mProto.setAppBuildFlavor(appBuildFlavor);
		}
		return this;
	}

	/**
	 * Reflects every setter call made so far and can be called again after further changes.
	 */
	public OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairing build() {
		return mProto.build();
	}
}
