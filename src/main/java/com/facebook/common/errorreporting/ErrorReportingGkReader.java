package com.facebook.common.errorreporting;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.concurrent.ThreadSafe;

/** Reads error reporting related GKs. */
@Nullsafe(Nullsafe.Mode.LOCAL)
@ThreadSafe
public interface ErrorReportingGkReader {
  /** Returns the value of the GK controlling whether to report native soft errors. */
  boolean shouldReportNativeSoftErrors();
}
