package com.facebook.common.errorreporting;

import com.facebook.infer.annotation.Nullsafe;

/** A non-fatal error report, made through SoftErrorBuilder. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class SoftError {
  /** Gives the cause only when the report is sent, so an unsent report costs nothing. */
  public interface Supplier<T> {
    T get();
  }

  private SoftError() {}
}
