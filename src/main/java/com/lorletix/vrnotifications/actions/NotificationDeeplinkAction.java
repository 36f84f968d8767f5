package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

/** An action that caller app needs to implement to build the corresponding action. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class NotificationDeeplinkAction extends NotificationAction {
}
