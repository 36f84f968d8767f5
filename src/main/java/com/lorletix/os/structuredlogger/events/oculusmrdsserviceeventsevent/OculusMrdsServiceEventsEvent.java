/*
 * Carries one structured-log event as a flat set of public fields that callers assign directly,
 * since the class has no constructor logic or methods. Every field is paired with two final flags
 * declared just before it, marking whether it is required and whether it may be null. In this
 * class every Required flag is false and every Nullable flag is true, so any subset of fields may
 * be left unset. Values are mostly strings, with boxed Long and Boolean types and one enum, so
 * null stands for an absent value throughout.
 */
package com.lorletix.os.structuredlogger.events.oculusmrdsserviceeventsevent;

/**
 * All events from mrds service
 */
public class OculusMrdsServiceEventsEvent {
  /**
   * Each Required/Nullable pair sits directly above the field it describes. These flags are
   * package-private final instance fields, so they act as constants visible only within this
   * package and cannot be set by callers.
   */
  final boolean mInstanceIdRequired = false;
  final boolean mInstanceIdNullable = true;
  public String mInstanceId;
  final boolean mRequestIdRequired = false;
  final boolean mRequestIdNullable = true;
  public String mRequestId;
  final boolean mConnectionIdRequired = false;
  final boolean mConnectionIdNullable = true;
  public String mConnectionId;
  final boolean mConsumerAppSessionIdRequired = false;
  final boolean mConsumerAppSessionIdNullable = true;
  public String mConsumerAppSessionId;
  final boolean mConsumerAppIdRequired = false;
  final boolean mConsumerAppIdNullable = true;
  /**
   * Boxed Long rather than long, so an unset id stays null instead of defaulting to zero, matching
   * its Nullable flag.
   */
  public Long mConsumerAppId;
  final boolean mDiscoSessionIdRequired = false;
  final boolean mDiscoSessionIdNullable = true;
  public String mDiscoSessionId;
  final boolean mDiscoverySessionIdRequired = false;
  final boolean mDiscoverySessionIdNullable = true;
  public String mDiscoverySessionId;
  final boolean mConsumerAppPackageNameRequired = false;
  final boolean mConsumerAppPackageNameNullable = true;
  public String mConsumerAppPackageName;
  final boolean mConsumerAppProcessNameRequired = false;
  final boolean mConsumerAppProcessNameNullable = true;
  public String mConsumerAppProcessName;
  final boolean mEventTypeRequired = false;
  final boolean mEventTypeNullable = true;
  /**
   * Typed as an enum from EnumTypes. mEventTypeString below is a separate free-form string, and
   * nothing in this class keeps the two in agreement.
   */
  public EnumTypes.MrdsEventType mEventType;
  final boolean mEventTypeStringRequired = false;
  final boolean mEventTypeStringNullable = true;
  public String mEventTypeString;
  final boolean mEventStepRequired = false;
  final boolean mEventStepNullable = true;
  public String mEventStep;
  final boolean mEventSubcategoryRequired = false;
  final boolean mEventSubcategoryNullable = true;
  public String mEventSubcategory;
  final boolean mMessageRequired = false;
  final boolean mMessageNullable = true;
  public String mMessage;
  final boolean mResultRequired = false;
  final boolean mResultNullable = true;
  public String mResult;
  /**
   * Result and its String variant are independent fields. Setting one leaves the other null unless
   * it is assigned too.
   */
  final boolean mResultStringRequired = false;
  final boolean mResultStringNullable = true;
  public String mResultString;
  final boolean mMrdsResultRequired = false;
  final boolean mMrdsResultNullable = true;
  public String mMrdsResult;
  final boolean mMrdsResultStringRequired = false;
  final boolean mMrdsResultStringNullable = true;
  public String mMrdsResultString;
  final boolean mConnectionResultRequired = false;
  final boolean mConnectionResultNullable = true;
  public String mConnectionResult;
  final boolean mConnectionResultStringRequired = false;
  final boolean mConnectionResultStringNullable = true;
  public String mConnectionResultString;
  final boolean mXr2DsServerErrorRequired = false;
  final boolean mXr2DsServerErrorNullable = true;
  public String mXr2DsServerError;
  final boolean mDisplayIdRequired = false;
  final boolean mDisplayIdNullable = true;
  public Long mDisplayId;
  final boolean mServerNameRequired = false;
  final boolean mServerNameNullable = true;
  public String mServerName;
  final boolean mServerOsRequired = false;
  final boolean mServerOsNullable = true;
  public String mServerOs;
  final boolean mXr2DsServerVersionRequired = false;
  final boolean mXr2DsServerVersionNullable = true;
  public String mXr2DsServerVersion;
  final boolean mXr2DsServerMinProtocolVersionRequired = false;
  final boolean mXr2DsServerMinProtocolVersionNullable = true;
  public String mXr2DsServerMinProtocolVersion;
  final boolean mXr2DsServerMaxProtocolVersionRequired = false;
  final boolean mXr2DsServerMaxProtocolVersionNullable = true;
  public String mXr2DsServerMaxProtocolVersion;
  final boolean mServerIsAutoConnectRequired = false;
  final boolean mServerIsAutoConnectNullable = true;
  /**
   * Boxed Boolean gives three states: true, false, and null when the value was never set.
   */
  public Boolean mServerIsAutoConnect;
  final boolean mXr2DsClientLibraryVersionRequired = false;
  final boolean mXr2DsClientLibraryVersionNullable = true;
  public String mXr2DsClientLibraryVersion;
  final boolean mXr2DsClientMinProtocolVersionRequired = false;
  final boolean mXr2DsClientMinProtocolVersionNullable = true;
  public String mXr2DsClientMinProtocolVersion;
  final boolean mXr2DsClientMaxProtocolVersionRequired = false;
  final boolean mXr2DsClientMaxProtocolVersionNullable = true;
  public String mXr2DsClientMaxProtocolVersion;
  final boolean mClientSessionIdRequired = false;
  final boolean mClientSessionIdNullable = true;
  public String mClientSessionId;
  final boolean mServerSessionIdRequired = false;
  final boolean mServerSessionIdNullable = true;
  public String mServerSessionId;
  final boolean mMetaDataRequired = false;
  final boolean mMetaDataNullable = true;
  public String mMetaData;
  final boolean mAppBuildFlavorRequired = false;
  final boolean mAppBuildFlavorNullable = true;
  public String mAppBuildFlavor;
  final boolean mServerAppIdRequired = false;
  final boolean mServerAppIdNullable = true;
  /**
   * Like the consumer app id and display id, this numeric id is a nullable Long rather than a
   * primitive.
   */
  public Long mServerAppId;
  final boolean mServerAppVersionRequired = false;
  final boolean mServerAppVersionNullable = true;
  public String mServerAppVersion;
  final boolean mConnectionTypeRequired = false;
  final boolean mConnectionTypeNullable = true;
  public String mConnectionType;
  final boolean mConnectionSubtypeRequired = false;
  final boolean mConnectionSubtypeNullable = true;
  /**
   * Last field of the event. Adding a field means declaring its Required and Nullable flags above
   * it in the same pattern.
   */
  public String mConnectionSubtype;
}
