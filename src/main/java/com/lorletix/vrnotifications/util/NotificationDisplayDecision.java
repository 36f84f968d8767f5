/*
 * Resolves a display decision from its name, falling back to UNDEFINED.
 */
package com.lorletix.vrnotifications.util;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public enum NotificationDisplayDecision {
  FEED,
  FEED_AND_TOAST,
  UNDEFINED;

  /**
   * The match ignores case, so "feed_and_toast" gives FEED_AND_TOAST; a null or unknown name
   * matches nothing and falls through to UNDEFINED.
   */
  public static NotificationDisplayDecision fromName(String name) {
    for (NotificationDisplayDecision n : NotificationDisplayDecision.values()) {
      if (n.name().equalsIgnoreCase(name)) {
        return n;
      }
    }

    // Return UNDEFINED by default
    return UNDEFINED;
  }
}
