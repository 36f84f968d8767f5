/*
 * Builds an OculusRemoteDesktopMsftStreamingEvent field by field and turns it into an
 * AnalyticsEvent. The builder wraps one event object created in its constructor. Each setter
 * writes straight into that object and returns the builder for chaining, and each getter reads the
 * value back. event() hands out that same object for the static convertToAnalyticsEvent. That
 * method walks the fields in declaration order and returns empty at the first null field whose
 * Nullable flag is false. Otherwise it copies each non-null field into the AnalyticsEvent under a
 * snake_case key and tags the event before returning it.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktopmsftstreamingevent;

import com.lorletix.os.AnalyticsEvent;

import java.util.Optional;

public class OculusRemoteDesktopMsftStreamingEventBuilder {
  /**
   * The single event this builder fills. It is never replaced after the constructor, so every
   * setter call on this builder changes the same object.
   */
  private OculusRemoteDesktopMsftStreamingEvent mEvent;

  /**
   * The event starts with every field null, so until setters run, the two non-nullable fields
   * would make conversion fail.
   */
  public OculusRemoteDesktopMsftStreamingEventBuilder() {
    mEvent = new OculusRemoteDesktopMsftStreamingEvent();
  }

  /**
   * Setters store the value as given, null included, with no checks. Passing null clears a field,
   * and validation happens only later in convertToAnalyticsEvent.
   */
  public OculusRemoteDesktopMsftStreamingEventBuilder setCrossAppSessionId(final String value) {
    mEvent.mCrossAppSessionId = value;
    return this;
  }

  public String getCrossAppSessionId() {
    return mEvent.mCrossAppSessionId;
  }

  /**
   * This value must be non-null for conversion to succeed, because its Nullable flag is false.
   */
  public OculusRemoteDesktopMsftStreamingEventBuilder setClientAppSessionId(final String value) {
    mEvent.mClientAppSessionId = value;
    return this;
  }

  public String getClientAppSessionId() {
    return mEvent.mClientAppSessionId;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setStreamingSessionId(final String value) {
    mEvent.mStreamingSessionId = value;
    return this;
  }

  public String getStreamingSessionId() {
    return mEvent.mStreamingSessionId;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setBinderSessionId(final String value) {
    mEvent.mBinderSessionId = value;
    return this;
  }

  public String getBinderSessionId() {
    return mEvent.mBinderSessionId;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setWindowsAppVersion(final String value) {
    mEvent.mWindowsAppVersion = value;
    return this;
  }

  public String getWindowsAppVersion() {
    return mEvent.mWindowsAppVersion;
  }

  /**
   * The event name is the other field that conversion refuses to leave null.
   */
  public OculusRemoteDesktopMsftStreamingEventBuilder setEvent(final String value) {
    mEvent.mEvent = value;
    return this;
  }

  public String getEvent() {
    return mEvent.mEvent;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setEventSubcategory(final String value) {
    mEvent.mEventSubcategory = value;
    return this;
  }

  public String getEventSubcategory() {
    return mEvent.mEventSubcategory;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setMessage(final String value) {
    mEvent.mMessage = value;
    return this;
  }

  public String getMessage() {
    return mEvent.mMessage;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setStatus(final String value) {
    mEvent.mStatus = value;
    return this;
  }

  public String getStatus() {
    return mEvent.mStatus;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setServerName(final String value) {
    mEvent.mServerName = value;
    return this;
  }

  public String getServerName() {
    return mEvent.mServerName;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setAppBuildFlavor(final String value) {
    mEvent.mAppBuildFlavor = value;
    return this;
  }

  public String getAppBuildFlavor() {
    return mEvent.mAppBuildFlavor;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setQualityOverall(final String value) {
    mEvent.mQualityOverall = value;
    return this;
  }

  public String getQualityOverall() {
    return mEvent.mQualityOverall;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setQualityBandwidth(final String value) {
    mEvent.mQualityBandwidth = value;
    return this;
  }

  public String getQualityBandwidth() {
    return mEvent.mQualityBandwidth;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setQualityLatency(final String value) {
    mEvent.mQualityLatency = value;
    return this;
  }

  public String getQualityLatency() {
    return mEvent.mQualityLatency;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setQualityDropRate(final String value) {
    mEvent.mQualityDropRate = value;
    return this;
  }

  public String getQualityDropRate() {
    return mEvent.mQualityDropRate;
  }

  /**
   * Numeric setters take a boxed Double so null stays possible, and null means the key is left out
   * of the analytics event.
   */
  public OculusRemoteDesktopMsftStreamingEventBuilder setBandwidthUsage(final Double value) {
    mEvent.mBandwidthUsage = value;
    return this;
  }

  public Double getBandwidthUsage() {
    return mEvent.mBandwidthUsage;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setBandwidthLimitNetworkEstimate(
      final Double value) {
    mEvent.mBandwidthLimitNetworkEstimate = value;
    return this;
  }

  public Double getBandwidthLimitNetworkEstimate() {
    return mEvent.mBandwidthLimitNetworkEstimate;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setBandwidthLimitAppConfig(
      final Double value) {
    mEvent.mBandwidthLimitAppConfig = value;
    return this;
  }

  public Double getBandwidthLimitAppConfig() {
    return mEvent.mBandwidthLimitAppConfig;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setPacketRtt(final Double value) {
    mEvent.mPacketRtt = value;
    return this;
  }

  public Double getPacketRtt() {
    return mEvent.mPacketRtt;
  }

  public OculusRemoteDesktopMsftStreamingEventBuilder setPacketDropRate(final Double value) {
    mEvent.mPacketDropRate = value;
    return this;
  }

  public Double getPacketDropRate() {
    return mEvent.mPacketDropRate;
  }

  /**
   * Returns the live event, not a copy. Setters called after this still change the returned
   * object, and a builder reused across several logs keeps sharing one event.
   */
  public OculusRemoteDesktopMsftStreamingEvent event() {
    return mEvent;
  }

  /**
   * Writes the key only when the value is non-null, so an absent field produces no extra at all
   * rather than a null one. The generic T lets the String and Double fields share this helper.
   */
  private static <T> void setValueSafe(
      final AnalyticsEvent event, final String key, final T value) {
    if (value != null) {
      event.setExtra(key, value);
    }
  }

  /**
   * Copies src into dst and returns Optional.of(dst), or Optional.empty() if any field whose
   * Nullable flag is false is null. dst is changed in place and is not cleared on failure. For
   * example, with mClientAppSessionId set to "abc" and mEvent null, dst already holds
   * client_app_session_id, plus any set session ids and windows_app_version, when the event check
   * returns empty.
   */
  public static Optional<AnalyticsEvent> convertToAnalyticsEvent(
      final OculusRemoteDesktopMsftStreamingEvent src, final AnalyticsEvent dst) {
    // Each field repeats the same pair: a null check guarded by its Nullable flag, then a
    // conditional copy. The order of the pairs decides which keys land in dst before an early
    // return.
    if (!src.mCrossAppSessionIdNullable && src.mCrossAppSessionId == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "cross_app_session_id", src.mCrossAppSessionId);

    if (!src.mClientAppSessionIdNullable && src.mClientAppSessionId == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "client_app_session_id", src.mClientAppSessionId);

    if (!src.mStreamingSessionIdNullable && src.mStreamingSessionId == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "streaming_session_id", src.mStreamingSessionId);

    if (!src.mBinderSessionIdNullable && src.mBinderSessionId == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "binder_session_id", src.mBinderSessionId);

    if (!src.mWindowsAppVersionNullable && src.mWindowsAppVersion == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "windows_app_version", src.mWindowsAppVersion);

    // When mEvent is null the method returns here, after up to five earlier keys may already have
    // been written to dst.
    if (!src.mEventNullable && src.mEvent == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "event", src.mEvent);

    if (!src.mEventSubcategoryNullable && src.mEventSubcategory == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "event_subcategory", src.mEventSubcategory);

    if (!src.mMessageNullable && src.mMessage == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "message", src.mMessage);

    if (!src.mStatusNullable && src.mStatus == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "status", src.mStatus);

    if (!src.mServerNameNullable && src.mServerName == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "server_name", src.mServerName);

    if (!src.mAppBuildFlavorNullable && src.mAppBuildFlavor == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "app_build_flavor", src.mAppBuildFlavor);

    if (!src.mQualityOverallNullable && src.mQualityOverall == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "quality_overall", src.mQualityOverall);

    if (!src.mQualityBandwidthNullable && src.mQualityBandwidth == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "quality_bandwidth", src.mQualityBandwidth);

    if (!src.mQualityLatencyNullable && src.mQualityLatency == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "quality_latency", src.mQualityLatency);

    if (!src.mQualityDropRateNullable && src.mQualityDropRate == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "quality_drop_rate", src.mQualityDropRate);

    // The numeric fields that follow are all nullable, so with the flags as declared these checks
    // never fail, and a null value only leaves its key out.
    if (!src.mBandwidthUsageNullable && src.mBandwidthUsage == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "bandwidth_usage", src.mBandwidthUsage);

    if (!src.mBandwidthLimitNetworkEstimateNullable && src.mBandwidthLimitNetworkEstimate == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "bandwidth_limit_network_estimate", src.mBandwidthLimitNetworkEstimate);

    if (!src.mBandwidthLimitAppConfigNullable && src.mBandwidthLimitAppConfig == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "bandwidth_limit_app_config", src.mBandwidthLimitAppConfig);

    if (!src.mPacketRttNullable && src.mPacketRtt == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "packet_rtt", src.mPacketRtt);

    if (!src.mPacketDropRateNullable && src.mPacketDropRate == null) {
      return Optional.empty();
    }
    setValueSafe(dst, "packet_drop_rate", src.mPacketDropRate);

    // This line is reached only when every check has passed, so only events that convert
    // successfully get the tag.
    dst.setUslTag();
    // Example: with client app session id "abc", event "start" and packet RTT 12.5 set and
    // everything else null, conversion adds exactly those three extras to dst, then the tag.
    return Optional.of(dst);
  }
}
