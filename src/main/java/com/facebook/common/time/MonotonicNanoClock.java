package com.facebook.common.time;

import com.facebook.infer.annotation.Nullsafe;

/** A clock in nanoseconds that never goes back. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface MonotonicNanoClock {
  long nowNanos();
}
