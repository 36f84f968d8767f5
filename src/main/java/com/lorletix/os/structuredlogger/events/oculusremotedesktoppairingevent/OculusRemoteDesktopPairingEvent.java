/*
 * Holds one pairing telemetry record as twelve public String fields, each followed by final
 * Required and Nullable flags that describe it. Only the client app session id and the event are
 * marked required and not nullable. OculusRemoteDesktopPairingEventBuilder.convertToAnalyticsEvent
 * enforces those same two fields by returning empty when either is null.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktoppairingevent;

public class OculusRemoteDesktopPairingEvent {

    public String mCrossAppSessionId;

    final boolean mCrossAppSessionIdRequired = false;
    final boolean mCrossAppSessionIdNullable = true;

    public String mDiscoverySessionId;

    final boolean mDiscoverySessionIdRequired = false;
    final boolean mDiscoverySessionIdNullable = true;

    /**
     * Required: a null value here makes conversion return empty, so nothing gets logged.
     */
    public String mClientAppSessionId;

    final boolean mClientAppSessionIdRequired = true;
    final boolean mClientAppSessionIdNullable = false;

    public String mBinderSessionId;

    final boolean mBinderSessionIdRequired = false;
    final boolean mBinderSessionIdNullable = true;

    public String mWindowsAppVersion;

    final boolean mWindowsAppVersionRequired = false;
    final boolean mWindowsAppVersionNullable = true;

    /**
     * The second required field, checked after the client app session id during conversion.
     */
    public String mEvent;

    final boolean mEventRequired = true;
    final boolean mEventNullable = false;

    public String mEventSubcategory;

    final boolean mEventSubcategoryRequired = false;
    final boolean mEventSubcategoryNullable = true;

    public String mMessage;

    final boolean mMessageRequired = false;
    final boolean mMessageNullable = true;

    public String mStatus;

    final boolean mStatusRequired = false;
    final boolean mStatusNullable = true;

    public String mServerName;

    final boolean mServerNameRequired = false;
    final boolean mServerNameNullable = true;

    public String mServerOs;

    final boolean mServerOsRequired = false;
    final boolean mServerOsNullable = true;

    public String mAppBuildFlavor;

    final boolean mAppBuildFlavorRequired = false;
    final boolean mAppBuildFlavorNullable = true;

    /**
     * Every field starts null, so each stays absent until it is assigned.
     */
    public OculusRemoteDesktopPairingEvent() {

    }

}
