/*
 * A logger that records nothing: every start, annotate, point, end and drop is empty, no marker is
 * ever on, and editing goes through one shared editor that ignores all input. It implements the
 * full QuickPerformanceLogger, so callers can use it in place of a real logger without null
 * checks.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

/** A logger that records nothing; the provider hands it out before a real one is installed. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class NoOpQuickPerformanceLogger implements QuickPerformanceLogger {
  /**
   * One shared editor with no state. Every method returns the same instance, so chained calls work
   * while nothing is recorded.
   */
  private static final MarkerEditor NO_OP_EDITOR =
      new MarkerEditor() {
        @Override
        public MarkerEditor annotate(String key, @Nullable String value) {
          return this;
        }

        @Override
        public MarkerEditor annotate(String key, boolean value) {
          return this;
        }

        @Override
        public MarkerEditor annotate(String key, int value) {
          return this;
        }

        @Override
        public MarkerEditor annotate(String key, long value) {
          return this;
        }

        @Override
        public MarkerEditor annotate(String key, double value) {
          return this;
        }

        @Override
        public MarkerEditor point(String name) {
          return this;
        }

        // Nothing was buffered, so completing applies nothing.
        @Override
        public void markerEditingCompleted() {}
      };

  @Override
  public void markerStart(int markerId, int instanceKey) {}

  @Override
  public void markerStart(int markerId, int instanceKey, boolean trackedForLoss) {}

  @Override
  public void markerStart(int markerId, String annotationKey, @Nullable String annotationValue) {}

  @Override
  public void markerAnnotate(int markerId, int instanceKey, String key, @Nullable String value) {}

  @Override
  public void markerAnnotate(int markerId, int instanceKey, String key, boolean value) {}

  @Override
  public void markerAnnotate(int markerId, int instanceKey, String key, int value) {}

  @Override
  public void markerAnnotate(int markerId, int instanceKey, String key, long value) {}

  @Override
  public void markerAnnotate(int markerId, int instanceKey, String key, double value) {}

  @Override
  public void markerPoint(int markerId, int instanceKey, String name) {}

  @Override
  public void markerPoint(int markerId, int instanceKey, String name, @Nullable String data) {}

  @Override
  public void markerEnd(int markerId, int instanceKey, short actionId) {}

  @Override
  public void markerEnd(int markerId, short actionId) {}

  @Override
  public void markerDrop(int markerId, int instanceKey) {}

  @Override
  public void updateListenerMarkers() {}

  /**
   * Always false, because no marker is ever started here.
   */
  @Override
  public boolean isMarkerOn(int markerId, int instanceKey) {
    return false;
  }

  @Override
  public MarkerEditor withMarker(int markerId) {
    // The same editor is returned for every marker id and instance key.
    return NO_OP_EDITOR;
  }

  @Override
  public MarkerEditor withMarker(int markerId, int instanceKey) {
    return NO_OP_EDITOR;
  }
}
