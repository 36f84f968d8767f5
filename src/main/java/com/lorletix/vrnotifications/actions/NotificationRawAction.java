package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

/** Action used if the data is entirely under caller application's ownership */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class NotificationRawAction extends NotificationAction {
  /**
   * The handler is required, while the extra data is optional and may be null.
   */
  private NotificationActionHandler mActionHandler;
  @Nullable private String mExtraData;

}
