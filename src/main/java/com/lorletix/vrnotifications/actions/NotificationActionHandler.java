package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Upon being tapped, {@link NotificationAction} objects will attempt to open an activity or service
 * within a specific application.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class NotificationActionHandler {
  /**
   * All three target fields are declared non-null under local Nullsafe.
   */
  private String mActionName;
  private String mPackageName;
  private String mComponentName;;

}
