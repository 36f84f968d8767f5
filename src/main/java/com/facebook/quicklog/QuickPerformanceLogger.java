package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

/** The performance logger the apps install in {@link QuickPerformanceLoggerProvider}. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface QuickPerformanceLogger extends LightweightQuickPerformanceLogger {
  /** Edits a running marker; the changes are handed on by {@link #markerEditingCompleted()}. */
  interface MarkerEditor {
    MarkerEditor annotate(String key, @Nullable String value);

    MarkerEditor annotate(String key, boolean value);

    MarkerEditor annotate(String key, int value);

    MarkerEditor annotate(String key, long value);

    MarkerEditor annotate(String key, double value);

    MarkerEditor point(String name);

    void markerEditingCompleted();
  }

  /** Starts a marker that is tracked for loss when trackedForLoss is set. */
  void markerStart(int markerId, int instanceKey, boolean trackedForLoss);

  /** Starts the marker's instance 0 with one annotation. */
  void markerStart(int markerId, String annotationKey, @Nullable String annotationValue);

  /** Ends the marker's instance 0. */
  void markerEnd(int markerId, short actionId);

  void markerDrop(int markerId, int instanceKey);

  boolean isMarkerOn(int markerId, int instanceKey);

  MarkerEditor withMarker(int markerId);

  MarkerEditor withMarker(int markerId, int instanceKey);

  /** Reads every listener's markers again, for a listener whose markers have changed. */
  void updateListenerMarkers();
}
