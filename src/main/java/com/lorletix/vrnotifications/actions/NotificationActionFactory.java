/*
 * Final class with no members, checked under local Nullsafe mode.
 */
package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class NotificationActionFactory {
}
