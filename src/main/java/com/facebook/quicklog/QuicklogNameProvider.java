package com.facebook.quicklog;

/** Readable names of marker and action ids. */
public interface QuicklogNameProvider {
  String getMarkerName(int markerId);

  String getActionName(int actionId);
}
