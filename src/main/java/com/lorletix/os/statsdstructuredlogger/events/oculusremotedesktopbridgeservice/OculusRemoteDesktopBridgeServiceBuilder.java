/*
 * Collects one bridge-service telemetry record into a generated protocol-buffer builder and
 * returns the finished message. The constructor requires four core strings and throws
 * IllegalArgumentException before any builder exists if one is null, so every instance holds a
 * filled builder. Optional setters chain on it and skip nulls, and build() produces the message
 * that the matching logger serializes to bytes.
 */
package com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktopbridgeservice;

import android.util.Log;

import androidx.annotation.Nullable;

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopBridgeServiceProto;

public class OculusRemoteDesktopBridgeServiceBuilder {
	private static final String TAG = OculusRemoteDesktopBridgeServiceBuilder.class.getSimpleName();
	/**
	 * Assigned only in the constructor, and only after every check passes, so the setters and
	 * build() never see it unset.
	 */
	private OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder mProto;

	public OculusRemoteDesktopBridgeServiceBuilder(
			@Nullable String event,
			@Nullable String category,
			@Nullable String subcategory,
			@Nullable String message) {
		// Checks run in parameter order and stop at the first failure, so with event and message
		// both null only the event error is logged and thrown.
		if (event == null) {
			Log.e(TAG, "Null argument detected: event, please ensure all arguments are valid");
			throw new IllegalArgumentException("event must not be null");
		}
		if (category == null) {
			Log.e(TAG, "Null argument detected: category, please ensure all arguments are valid");
			throw new IllegalArgumentException("category must not be null");
		}
		if (subcategory == null) {
			Log.e(TAG, "Null argument detected: subcategory, please ensure all arguments are valid");
			throw new IllegalArgumentException("subcategory must not be null");
		}
		if (message == null) {
			Log.e(TAG, "Null argument detected: message, please ensure all arguments are valid");
			throw new IllegalArgumentException("message must not be null");
		}
		// Built only after all checks pass, so a rejected call leaves no half-filled builder
		// behind.
		mProto = OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.newBuilder();
		mProto.setEvent(event);
		mProto.setCategory(category);
		mProto.setSubcategory(subcategory);
		mProto.setMessage(message);
	}

	public OculusRemoteDesktopBridgeServiceBuilder setSource(
			@Nullable String source) {
		if (source != null) {
			mProto.setSource(source);
		}
		return this;
	}

	public OculusRemoteDesktopBridgeServiceBuilder setDeviceCount(
			@Nullable Long deviceCount) {
		// The null test also prevents auto-unboxing of a null Long, which would throw
		// NullPointerException.
		if (deviceCount != null) {
			mProto.setDeviceCount(deviceCount);
		}
		return this;
	}

	public OculusRemoteDesktopBridgeServiceBuilder setDurationMs(
			@Nullable Long durationMs) {
		if (durationMs != null) {
			mProto.setDurationMs(durationMs);
		}
		return this;
	}

	public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService build() {
		return mProto.build();
	}
}
