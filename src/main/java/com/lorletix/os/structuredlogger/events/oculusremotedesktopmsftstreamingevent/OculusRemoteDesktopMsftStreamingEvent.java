/*
 * Holds one streaming telemetry record as public mutable fields, plus final per-field Required and
 * Nullable flags. Values stay null until the builder's setters fill them. convertToAnalyticsEvent
 * reads each value together with its Nullable flag and rejects the record if a non-nullable value
 * is null.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktopmsftstreamingevent;

public class OculusRemoteDesktopMsftStreamingEvent {
  /**
   * String fields are copied as they are into extras keyed by snake_case names, and a null value
   * means the key is left out.
   */
  public String mCrossAppSessionId;
  public String mClientAppSessionId;
  public String mStreamingSessionId;
  public String mBinderSessionId;
  public String mWindowsAppVersion;
  public String mEvent;
  public String mEventSubcategory;
  public String mMessage;
  public String mStatus;
  public String mServerName;
  public String mAppBuildFlavor;
  public String mQualityOverall;
  public String mQualityBandwidth;
  public String mQualityLatency;
  public String mQualityDropRate;
  /**
   * These are boxed Double rather than double so an unset metric stays null instead of reading as
   * 0.0 and being logged as a real measurement.
   */
  public Double mBandwidthUsage;
  public Double mBandwidthLimitNetworkEstimate;
  public Double mBandwidthLimitAppConfig;
  public Double mPacketRtt;
  public Double mPacketDropRate;
  /**
   * The flags are final constants with the same values on every instance, and conversion reads
   * only the Nullable ones.
   */
  final boolean mCrossAppSessionIdRequired = false;
  final boolean mCrossAppSessionIdNullable = true;
  /**
   * Client app session id and event (below) are the only fields whose Nullable flag is false, so a
   * record missing either one is dropped.
   */
  final boolean mClientAppSessionIdRequired = true;
  final boolean mClientAppSessionIdNullable = false;
  final boolean mStreamingSessionIdRequired = false;
  final boolean mStreamingSessionIdNullable = true;
  final boolean mBinderSessionIdRequired = false;
  final boolean mBinderSessionIdNullable = true;
  final boolean mWindowsAppVersionRequired = false;
  final boolean mWindowsAppVersionNullable = true;
  final boolean mEventRequired = true;
  final boolean mEventNullable = false;
  final boolean mEventSubcategoryRequired = false;
  final boolean mEventSubcategoryNullable = true;
  final boolean mMessageRequired = false;
  final boolean mMessageNullable = true;
  final boolean mStatusRequired = false;
  final boolean mStatusNullable = true;
  final boolean mServerNameRequired = false;
  final boolean mServerNameNullable = true;
  final boolean mAppBuildFlavorRequired = false;
  final boolean mAppBuildFlavorNullable = true;
  final boolean mQualityOverallRequired = false;
  final boolean mQualityOverallNullable = true;
  final boolean mQualityBandwidthRequired = false;
  final boolean mQualityBandwidthNullable = true;
  final boolean mQualityLatencyRequired = false;
  final boolean mQualityLatencyNullable = true;
  final boolean mQualityDropRateRequired = false;
  final boolean mQualityDropRateNullable = true;
  final boolean mBandwidthUsageRequired = false;
  final boolean mBandwidthUsageNullable = true;
  final boolean mBandwidthLimitNetworkEstimateRequired = false;
  final boolean mBandwidthLimitNetworkEstimateNullable = true;
  final boolean mBandwidthLimitAppConfigRequired = false;
  final boolean mBandwidthLimitAppConfigNullable = true;
  final boolean mPacketRttRequired = false;
  final boolean mPacketRttNullable = true;
  final boolean mPacketDropRateRequired = false;
  final boolean mPacketDropRateNullable = true;
}
