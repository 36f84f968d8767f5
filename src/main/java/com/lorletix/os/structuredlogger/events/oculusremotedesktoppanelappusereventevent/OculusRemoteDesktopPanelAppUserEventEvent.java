/*
 * Holds one panel app user event as twenty-eight public fields, each followed by final Required
 * and Nullable flags that describe it. Only the event field is marked required and not nullable;
 * every other field is optional and nullable. Counts and sizes use Long, the scale factor uses
 * Double, and the flag fields use Boolean. Each of these can stay null to mean not set, which is
 * distinct from zero or false.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktoppanelappusereventevent;

public class OculusRemoteDesktopPanelAppUserEventEvent {

    public String mAppType;

    final boolean mAppTypeRequired = false;
    final boolean mAppTypeNullable = true;

    public String mAppBuildFlavor;

    final boolean mAppBuildFlavorRequired = false;
    final boolean mAppBuildFlavorNullable = true;

    /**
     * Boxed Long, so a null count (not reported) differs from a count of zero.
     */
    public Long mAvailablePhysicalDisplaysCount;

    final boolean mAvailablePhysicalDisplaysCountRequired = false;
    final boolean mAvailablePhysicalDisplaysCountNullable = true;

    /**
     * The one field in this record marked required and not nullable.
     */
    public String mEvent;

    final boolean mEventRequired = true;
    final boolean mEventNullable = false;

    public String mEventSpecificData;

    final boolean mEventSpecificDataRequired = false;
    final boolean mEventSpecificDataNullable = true;

    public String mEventSubcategory;

    final boolean mEventSubcategoryRequired = false;
    final boolean mEventSubcategoryNullable = true;

    public String mException;

    final boolean mExceptionRequired = false;
    final boolean mExceptionNullable = true;

    /**
     * Boolean rather than boolean, which gives three states: true, false, or null when unset.
     */
    public Boolean mIsJetpackCompose;

    final boolean mIsJetpackComposeRequired = false;
    final boolean mIsJetpackComposeNullable = true;

    public Boolean mIsOverlay;

    final boolean mIsOverlayRequired = false;
    final boolean mIsOverlayNullable = true;

    public String mMessage;

    final boolean mMessageRequired = false;
    final boolean mMessageNullable = true;

    public String mOutcome;

    final boolean mOutcomeRequired = false;
    final boolean mOutcomeNullable = true;

    public String mOsVersionName;

    final boolean mOsVersionNameRequired = false;
    final boolean mOsVersionNameNullable = true;

    /**
     * Panel size is spread over three fields: this height, the width below, and the Double scale
     * factor between them. Each may be set on its own.
     */
    public Long mPanelSizeHeight;

    final boolean mPanelSizeHeightRequired = false;
    final boolean mPanelSizeHeightNullable = true;

    public Double mPanelSizeScaleFactor;

    final boolean mPanelSizeScaleFactorRequired = false;
    final boolean mPanelSizeScaleFactorNullable = true;

    public Long mPanelSizeWidth;

    final boolean mPanelSizeWidthRequired = false;
    final boolean mPanelSizeWidthNullable = true;

    /**
     * The available and registered remote computer counts are separate Long fields, and either may
     * be null on its own.
     */
    public Long mRemoteComputersAvailable;

    final boolean mRemoteComputersAvailableRequired = false;
    final boolean mRemoteComputersAvailableNullable = true;

    public Long mRemoteComputersRegistered;

    final boolean mRemoteComputersRegisteredRequired = false;
    final boolean mRemoteComputersRegisteredNullable = true;

    public String mRdConnectionSessionId;

    final boolean mRdConnectionSessionIdRequired = false;
    final boolean mRdConnectionSessionIdNullable = true;

    public String mServerType;

    final boolean mServerTypeRequired = false;
    final boolean mServerTypeNullable = true;

    public String mServerAppVersion;

    final boolean mServerAppVersionRequired = false;
    final boolean mServerAppVersionNullable = true;

    public String mServerSessionId;

    final boolean mServerSessionIdRequired = false;
    final boolean mServerSessionIdNullable = true;

    public String mServerXr2DsVersion;

    final boolean mServerXr2DsVersionRequired = false;
    final boolean mServerXr2DsVersionNullable = true;

    public String mSessionId;

    final boolean mSessionIdRequired = false;
    final boolean mSessionIdNullable = true;

    public String mStreamingSessionId;

    final boolean mStreamingSessionIdRequired = false;
    final boolean mStreamingSessionIdNullable = true;

    /**
     * Stream resolution height and width follow the same pattern as the panel size, but without a
     * scale factor.
     */
    public Long mStreamResolutionHeight;

    final boolean mStreamResolutionHeightRequired = false;
    final boolean mStreamResolutionHeightNullable = true;

    public Long mStreamResolutionWidth;

    final boolean mStreamResolutionWidthRequired = false;
    final boolean mStreamResolutionWidthNullable = true;

    public String mXr2DsLibraryVersion;

    final boolean mXr2DsLibraryVersionRequired = false;
    final boolean mXr2DsLibraryVersionNullable = true;

    public Boolean mHasReceivedFirstFrame;

    final boolean mHasReceivedFirstFrameRequired = false;
    final boolean mHasReceivedFirstFrameNullable = true;

    /**
     * Every field starts null, so a new instance leaves even the required event field unset until
     * it is assigned.
     */
    public OculusRemoteDesktopPanelAppUserEventEvent() {

    }

}
