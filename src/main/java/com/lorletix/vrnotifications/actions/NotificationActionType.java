package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Per-action metadata required to build the correct intent to the caller application.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public enum NotificationActionType {
  /**
   * One value for each concrete action subclass: deeplink, destination, dismiss, raw.
   */
  DEEPLINK,
  DESTINATION,
  DISMISS,
  RAW
}
