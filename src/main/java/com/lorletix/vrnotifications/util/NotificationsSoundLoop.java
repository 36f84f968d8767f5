/*
 * Pairs each loop type with an integer loop count, read through getLoop, and resolves names
 * ignoring case, falling back to DEFAULT with count 0.
 */
package com.lorletix.vrnotifications.util;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Loop types.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public enum NotificationsSoundLoop {
  DEFAULT(0),
  CALLING(15),
  /**
   * INDEFINITE is the only negative value, -1, so it stays distinct from every finite count.
   */
  INDEFINITE(-1);

  private final int mLoop;

  NotificationsSoundLoop(int i) {
    mLoop = i;
  }

  public static NotificationsSoundLoop fromName(String name) {
    for (NotificationsSoundLoop loop : NotificationsSoundLoop.values()) {
      if (loop.name().equalsIgnoreCase(name)) {
        return loop;
      }
    }

    // Return no loop
    return DEFAULT;
  }

  public final int getLoop() {
    return mLoop;
  }
}
