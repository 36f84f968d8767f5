/*
 * Builds a guiding toast on top of the shared notification builder. The constructor tags the
 * notification type and turns on the toast. Actions are added through two overloads whose bundles
 * carry guiding flags. toBuilder fills in a default duration and then a progress bar. Callers set
 * mProgress and mProgressMax directly, and toBuilder reads them, so they must be set before it is
 * called.
 */
package com.lorletix.vrnotificationslib;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.vrnotifications.builder.AbstractVrNotifBuilder;
import com.lorletix.vrnotifications.util.NotificationsDisplayDuration;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class VrGuidingToastBuilder extends AbstractVrNotifBuilder<VrGuidingToastBuilder> {
  public int mProgress = 0;
  public int mProgressMax = 0;
  private boolean mIndeterminateProgress = false;

  public VrGuidingToastBuilder(Context context) {
    super(context);
    ofNotifType("guiding_toast_notification");
    withToast();
  }

  @Override
  public final VrGuidingToastBuilder getThis() {
    return this;
  }

  @TargetApi(29)
  @Override
  public final Notification.Builder toBuilder() {
    // CALLING (30) is applied only when no duration was chosen, so an earlier explicit choice is
    // kept; it is set before delegating to super.toBuilder.
    if (mDisplayDuration == null) {
      withDisplayDuration(NotificationsDisplayDuration.CALLING);
    }
    Notification.Builder builder = super.toBuilder();
    // With the fields left at their defaults this passes max 0, progress 0 and determinate, which
    // on Android's Notification.Builder shows no progress bar.
    builder.setProgress(mProgressMax, mProgress, mIndeterminateProgress);
    return builder;
  }

  /**
   * Adds a guiding action whose icon is specified using an {@link Icon}.
   */
  public final VrGuidingToastBuilder withGuidingAction(Icon icon, @Nullable PendingIntent i) {
    // Icon-only variant: the title is placeholder text, and the extras mark the action as neither
    // long nor primary.
    return withAction(new Notification.Action.Builder(
        icon,
        "icon_action", // Dummy title text
        i)
            .addExtras(addActionExtras(false, false))
            .build());
  }

  /**
   * Adds a guiding action whose label is specified using a title text.
   */
  public final VrGuidingToastBuilder withGuidingAction(String t, @Nullable PendingIntent i,
      boolean isLongType, boolean isPrimaryGuidingAction) {
    // Text-only variant: the icon is a placeholder made from an empty content URI, and both flags
    // are passed straight into the extras.
    return withAction(new Notification.Action.Builder(
        Icon.createWithContentUri(""), // Dummy icon uri
        t,
        i)
            .addExtras(addActionExtras(isLongType, isPrimaryGuidingAction))
            .build());
  }

  /**
   * Every guiding action gets the same three keys; the enabled flag is always true, so only the
   * long-type and primary flags differ between actions.
   */
  private static Bundle addActionExtras(boolean isLongType, boolean isPrimaryGuidingAction) {
    Bundle b = new Bundle();
    b.putBoolean("primary_button_long_type", isLongType); // Set short/long guiding action button
    // Flag marking the primary guiding action.
    b.putBoolean("primary_guiding_action", isPrimaryGuidingAction);
    b.putBoolean("guiding_action_is_enabled", true);
    return b;
  }
}
