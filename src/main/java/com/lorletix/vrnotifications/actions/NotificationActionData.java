package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

/** Data bag used to construct a {@link NotificationAction}. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class NotificationActionData {
    private NotificationActionType mActionType;
    private String mTitle;
    @Nullable private String mServerIconKey;
    /**
     * Boxed Boolean, so null (unset) stays distinct from false.
     */
    @Nullable private Boolean mIsTextOnly;

    // optional section for destinations / activity
    @Nullable private String mExtraData;

    // optional section for raw actions/ activity
    @Nullable private String mPackageName;
    @Nullable private String mActionName;
    @Nullable private String mComponentName;
    @Nullable private String mPackageMinimumVersion;



    /**
     * All builder fields are nullable so they can be set in any order. The outer class declares
     * mActionType and mTitle non-null.
     */
    public static class Builder {
        @Nullable private NotificationActionType mActionType;
        @Nullable private String mTitle;
        @Nullable private String mServerIconKey;
        @Nullable private Boolean mIsTextOnly;

        // optional section for destinations / activity
        @Nullable private String mExtraData;

        @Nullable private String mPackageName;
        @Nullable private String mActionName;
        @Nullable private String mComponentName;
        @Nullable private String mPackageMinimumVersion;
    }


}
