/*
 * Gives the wall clock as one shared instance, reached through INSTANCE or get; readings can jump
 * when the device time is changed.
 */
package com.facebook.common.time;

import com.facebook.infer.annotation.Nullsafe;

/** Wall-clock time from System.currentTimeMillis. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class SystemClock implements Clock {
  public static final SystemClock INSTANCE = new SystemClock();

  private SystemClock() {}

  public static SystemClock get() {
    return INSTANCE;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
