/*
 * Pairs each display duration with an integer length and resolves names ignoring case; a null or
 * unknown name yields DEFAULT.
 */
package com.lorletix.vrnotifications.util;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Display duration types.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public enum NotificationsDisplayDuration {
  DEFAULT(5),
  SHORT(3),
  LONG(7),
  EXTENDED(15),
  CALLING(30),
  INDEFINITE(100000);

  /**
   * Values ascend SHORT 3, DEFAULT 5, LONG 7, EXTENDED 15, CALLING 30, and INDEFINITE uses 100000.
   */
  public final int length;

  NotificationsDisplayDuration(int i) {
    length = i;
  }

  public static NotificationsDisplayDuration fromName(String name) {
    for (NotificationsDisplayDuration n : NotificationsDisplayDuration.values()) {
      if (n.name().equalsIgnoreCase(name)) {
        return n;
      }
    }

    // Return default display duration.
    return DEFAULT;
  }
}
