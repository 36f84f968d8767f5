package com.facebook.common.time;

import com.facebook.infer.annotation.Nullsafe;

/** A wall clock: milliseconds since the epoch. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface Clock {
  long now();
}
