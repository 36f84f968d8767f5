/*
 * Serves one shared instance, reached through get, that answers both the millisecond and the
 * nanosecond clock interfaces from the elapsed-realtime count, which keeps running through deep
 * sleep.
 */
package com.facebook.common.time;

import com.facebook.infer.annotation.Nullsafe;

/** Time since boot including deep sleep (android.os.SystemClock.elapsedRealtime). */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class RealtimeSinceBootClock implements MonotonicClock, MonotonicNanoClock {
  private static final RealtimeSinceBootClock INSTANCE = new RealtimeSinceBootClock();

  /**
   * Private, so INSTANCE stays the only object.
   */
  private RealtimeSinceBootClock() {}

  public static RealtimeSinceBootClock get() {
    return INSTANCE;
  }

  @Override
  public long now() {
    return android.os.SystemClock.elapsedRealtime();
  }

  @Override
  public long nowNanos() {
    return android.os.SystemClock.elapsedRealtimeNanos();
  }
}
