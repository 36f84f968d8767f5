package com.facebook.quicklog;

/** Which points survive a crash; -1 when the point is not one of them. */
public interface QPLCrashResiliencyConfig {
  int findCrashResilientPointIndex(String pointName);
}
