/*
 * Two process-wide atomic counters seeded at 10000 and 20000, so the two id ranges start apart.
 */
package com.lorletix.vrnotifications.util;

import com.facebook.infer.annotation.Nullsafe;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Auto-incrementing ids: notifications start at 10000, notification actions at 20000.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class NotificationIDIncrementers {
  /**
   * Static and atomic, so concurrent increments from different threads each get a distinct value.
   */
  public static final AtomicInteger mNotificationIncrementer = new AtomicInteger(10000);
  private static final AtomicInteger mNotificationActionIncrementer = new AtomicInteger(20000);
}
