/*
 * Abstract base for a notification call-to-action button, holding its title, an optional icon
 * string and an integer icon resource ID.
 */
package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

/**
 * Represents a CTA button on a notification.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class NotificationAction {

    private static final String TAG = "NotificationAction";

    private String mTitle;
    @Nullable private String mIcon;
    private int mIconResourceID;
}
