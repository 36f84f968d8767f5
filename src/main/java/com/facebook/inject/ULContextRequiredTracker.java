/*
 * Holds static state shared across threads: a concurrent map from integer keys to kind strings, a
 * concurrent queue of Report records, a count and an optional Reporter. Report only copies its
 * constructor arguments into final fields, including a Throwable that carries a stack trace.
 */
package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ULContextRequiredTracker {

  static final ConcurrentHashMap<Integer, String> lastSeenKind =
      new ConcurrentHashMap<Integer, String>();

  /**
   * Unbounded lock-free queue, so many threads can append reports without blocking.
   */
  static final ConcurrentLinkedQueue<Report> reports = new ConcurrentLinkedQueue<Report>();
  static int reportCount = 0;

  /**
   * Null until assigned; volatile so that a reporter set on one thread is seen by the others.
   */
  static volatile @Nullable Reporter reporter = null;

  public static final class Report {
    public final int bindingId;
    public final String injectorKind;
    public final boolean previouslyReported;
    public final @Nullable String previousKind;
    public final String rawInjectorClass;
    public final boolean hasExplicitContext;

    public final @Nullable String injectorContextDesc;
    public final Throwable stackTrace;

    public Report(
        int bindingId,
        String injectorKind,
        boolean previouslyReported,
        @Nullable String previousKind,
        String rawInjectorClass,
        boolean hasExplicitContext,
        @Nullable String injectorContextDesc,
        Throwable stackTrace) {
      this.bindingId = bindingId;
      this.injectorKind = injectorKind;
      this.previouslyReported = previouslyReported;
      this.previousKind = previousKind;
      this.rawInjectorClass = rawInjectorClass;
      this.hasExplicitContext = hasExplicitContext;
      this.injectorContextDesc = injectorContextDesc;
      this.stackTrace = stackTrace;
    }
  }

  public static interface Reporter {}
}
