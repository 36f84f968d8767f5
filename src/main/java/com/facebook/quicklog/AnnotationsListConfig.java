package com.facebook.quicklog;

/** Chooses the annotations list each new event gets. */
public final class AnnotationsListConfig {
  /** Events share their annotations between threads, so the synchronized list is the default. */
  public static volatile boolean useSynchronized = true;

  private AnnotationsListConfig() {}
}
