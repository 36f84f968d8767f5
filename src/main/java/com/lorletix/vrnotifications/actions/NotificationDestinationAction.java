/*
 * A final NotificationAction subclass that adds no fields or methods of its own.
 */
package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class NotificationDestinationAction extends NotificationAction {
}
