/*
 * Serves one shared instance, reached through get, that answers both the millisecond and the
 * nanosecond clock interfaces from the same uptime count, which stops during deep sleep.
 */
package com.facebook.common.time;

import com.facebook.infer.annotation.Nullsafe;

/** Time since boot without deep sleep (android.os.SystemClock.uptimeMillis). */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class AwakeTimeSinceBootClock implements MonotonicClock, MonotonicNanoClock {
  private static final AwakeTimeSinceBootClock INSTANCE = new AwakeTimeSinceBootClock();

  /**
   * Private, so INSTANCE stays the only object.
   */
  private AwakeTimeSinceBootClock() {}

  public static AwakeTimeSinceBootClock get() {
    return INSTANCE;
  }

  @Override
  public long now() {
    return android.os.SystemClock.uptimeMillis();
  }

  @Override
  public long nowNanos() {
    return android.os.SystemClock.uptimeNanos();
  }
}
