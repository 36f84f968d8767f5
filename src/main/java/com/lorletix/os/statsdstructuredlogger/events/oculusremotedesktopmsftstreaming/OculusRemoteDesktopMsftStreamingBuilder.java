/*
 * Gathers the fields of one remote-desktop streaming telemetry record into a generated
 * protocol-buffer builder. The constructor requires a client session id and an event name and
 * throws IllegalArgumentException on either null. Each optional setter writes its value only when
 * it is non-null and returns this for chaining. build() turns the builder into the message that
 * the streaming logger serializes inside its provider callback, and that callback catches the
 * constructor's exception when the builder is created there.
 */
package com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktopmsftstreaming;

import android.util.Log;

import androidx.annotation.Nullable;

import com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopMsftStreamingProto;

public class OculusRemoteDesktopMsftStreamingBuilder {
	private static final String TAG = OculusRemoteDesktopMsftStreamingBuilder.class.getSimpleName();
	/**
	 * Assigned only in the constructor after both checks pass, so every live instance has a
	 * builder to write into.
	 */
	private OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder mProto;

	public OculusRemoteDesktopMsftStreamingBuilder(
			@Nullable String clientAppSessionId,
			@Nullable String event) {
		// clientAppSessionId is checked first, so when both arguments are null the error names
		// only clientAppSessionId.
		if (clientAppSessionId == null) {
			Log.e(TAG, "Null argument detected: clientAppSessionId, please ensure all arguments are valid");
			throw new IllegalArgumentException("clientAppSessionId must not be null");
		}
		if (event == null) {
			Log.e(TAG, "Null argument detected: event, please ensure all arguments are valid");
			throw new IllegalArgumentException("event must not be null");
		}
		// The two required values are written immediately, so a message built with no optional
		// setter called still carries them.
		mProto = OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.newBuilder();
		mProto.setClientAppSessionId(clientAppSessionId);
		mProto.setEvent(event);
	}

	public OculusRemoteDesktopMsftStreamingBuilder setCrossAppSessionId(
			@Nullable String crossAppSessionId) {
		// A null argument leaves the field as it was, so calling setX(a) and then setX(null) keeps
		// a, while a second non-null call overwrites the first.
		if (crossAppSessionId != null) {
			mProto.setCrossAppSessionId(crossAppSessionId);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setStreamingSessionId(
			@Nullable String streamingSessionId) {
		if (streamingSessionId != null) {
			mProto.setStreamingSessionId(streamingSessionId);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setBinderSessionId(
			@Nullable String binderSessionId) {
		if (binderSessionId != null) {
			mProto.setBinderSessionId(binderSessionId);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setWindowsAppVersion(
			@Nullable String windowsAppVersion) {
		if (windowsAppVersion != null) {
			mProto.setWindowsAppVersion(windowsAppVersion);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setEventSubcategory(
			@Nullable String eventSubcategory) {
		if (eventSubcategory != null) {
			mProto.setEventSubcategory(eventSubcategory);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setMessage(
			@Nullable String message) {
		if (message != null) {
			mProto.setMessage(message);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setStatus(
			@Nullable String status) {
		if (status != null) {
			mProto.setStatus(status);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setServerName(
			@Nullable String serverName) {
		if (serverName != null) {
			mProto.setServerName(serverName);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setAppBuildFlavor(
			@Nullable String appBuildFlavor) {
		if (appBuildFlavor != null) {
			mProto.setAppBuildFlavor(appBuildFlavor);
		}
		return this;
	}

	/**
	 * The quality fields are plain strings and are passed through without any parsing or range
	 * check.
	 */
	public OculusRemoteDesktopMsftStreamingBuilder setQualityOverall(
			@Nullable String qualityOverall) {
		if (qualityOverall != null) {
			mProto.setQualityOverall(qualityOverall);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setQualityBandwidth(
			@Nullable String qualityBandwidth) {
		if (qualityBandwidth != null) {
			mProto.setQualityBandwidth(qualityBandwidth);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setQualityLatency(
			@Nullable String qualityLatency) {
		if (qualityLatency != null) {
			mProto.setQualityLatency(qualityLatency);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setQualityDropRate(
			@Nullable String qualityDropRate) {
		if (qualityDropRate != null) {
			mProto.setQualityDropRate(qualityDropRate);
		}
		return this;
	}

	/**
	 * The null test also avoids auto-unboxing a null Double, which would throw
	 * NullPointerException. Numeric values, including NaN or negatives, are stored without checks.
	 */
	public OculusRemoteDesktopMsftStreamingBuilder setBandwidthUsage(
			@Nullable Double bandwidthUsage) {
		if (bandwidthUsage != null) {
			mProto.setBandwidthUsage(bandwidthUsage);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setBandwidthLimitNetworkEstimate(
			@Nullable Double bandwidthLimitNetworkEstimate) {
		if (bandwidthLimitNetworkEstimate != null) {
			mProto.setBandwidthLimitNetworkEstimate(bandwidthLimitNetworkEstimate);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setBandwidthLimitAppConfig(
			@Nullable Double bandwidthLimitAppConfig) {
		if (bandwidthLimitAppConfig != null) {
			mProto.setBandwidthLimitAppConfig(bandwidthLimitAppConfig);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setPacketRtt(
			@Nullable Double packetRtt) {
		if (packetRtt != null) {
			mProto.setPacketRtt(packetRtt);
		}
		return this;
	}

	public OculusRemoteDesktopMsftStreamingBuilder setPacketDropRate(
			@Nullable Double packetDropRate) {
		if (packetDropRate != null) {
			mProto.setPacketDropRate(packetDropRate);
		}
		return this;
	}

	/**
	 * Each call builds from the builder's current state, so setters called after one build()
	 * affect only later builds.
	 */
	public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming build() {
		return mProto.build();
	}
}
