package com.facebook.common.time;

import com.facebook.infer.annotation.Nullsafe;

/** A clock in milliseconds that never goes back; only differences between readings mean anything. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface MonotonicClock {
  long now();
}
