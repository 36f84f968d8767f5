/*
 * A do-nothing base listener: it reports its class's simple name, asks for no markers and no
 * flags, and keeps the logger it is given. Subclasses override only the callbacks and marker lists
 * they need.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

/** A listener of no markers that ignores every callback; subclasses override what they need. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class BaseQuickEventListener implements QuickEventListener {
  /**
   * Null until setQuickPerformanceLogger is called.
   */
  private @Nullable QuickPerformanceLogger mQuickPerformanceLogger;

  @Override
  public String getName() {
    // Uses the runtime class, so each subclass reports its own name without overriding this.
    return getClass().getSimpleName();
  }

  @Override
  public @Nullable ListenerMarkers getListenerMarkers() {
    // NO_MARKERS holds null for both lists, so by default the listener asks for no markers.
    return ListenerMarkers.NO_MARKERS;
  }

  @Override
  public @Nullable ListenerFlags getListenerFlags() {
    // Null means no flag limit is given.
    return null;
  }

  @Override
  public @Nullable QuickPerformanceLogger getQuickPerformanceLogger() {
    return mQuickPerformanceLogger;
  }

  @Override
  public void setQuickPerformanceLogger(QuickPerformanceLogger qpl) {
    mQuickPerformanceLogger = qpl;
  }

  @Override
  public void onMarkerStart(QuickEvent quickEvent) {}

  @Override
  public void onMarkerStop(QuickEvent quickEvent) {}

  @Override
  public void onMarkerRestart(QuickEvent quickEvent) {}

  @Override
  public void onMarkerDrop(QuickEvent quickEvent) {}

  @Override
  public void onMarkEvent(QuickEvent quickEvent) {}

  @Override
  public void onMarkerAnnotate(QuickEvent quickEvent, int annotationIndex) {}

  @Override
  public void onMarkerPoint(QuickEvent quickEvent, int pointIndex, long timestampNanos) {}

  @Override
  public void onMetadataCollected(QuickEvent quickEvent) {}
}
