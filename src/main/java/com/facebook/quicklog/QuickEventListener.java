package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

/**
 * Receives the life of the markers it names in {@link #getListenerMarkers()}: start, points,
 * annotations, stop, drop, restart and stand-alone mark events.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface QuickEventListener {

  /** The marker ids a listener wants: normal callbacks, and metadata collection. */
  final class ListenerMarkers {
    public static final ListenerMarkers NO_MARKERS = new ListenerMarkers(null, null);

    public final @Nullable int[] normalMarkersList;
    public final @Nullable int[] metadataMarkersList;

    public ListenerMarkers(@Nullable int[] normalMarkersList, @Nullable int[] metadataMarkersList) {
      this.normalMarkersList = normalMarkersList;
      this.metadataMarkersList = metadataMarkersList;
    }
  }

  /** Event flags a listener is limited to; 0 takes events with any flags. */
  final class ListenerFlags {
    public final int flags;

    public ListenerFlags(int flags) {
      this.flags = flags;
    }
  }

  String getName();

  @Nullable
  ListenerMarkers getListenerMarkers();

  @Nullable
  ListenerFlags getListenerFlags();

  @Nullable
  QuickPerformanceLogger getQuickPerformanceLogger();

  void setQuickPerformanceLogger(QuickPerformanceLogger qpl);

  void onMarkerStart(QuickEvent quickEvent);

  void onMarkerStop(QuickEvent quickEvent);

  void onMarkerRestart(QuickEvent quickEvent);

  void onMarkerDrop(QuickEvent quickEvent);

  void onMarkEvent(QuickEvent quickEvent);

  void onMarkerAnnotate(QuickEvent quickEvent, int annotationIndex);

  void onMarkerPoint(QuickEvent quickEvent, int pointIndex, long timestampNanos);

  void onMetadataCollected(QuickEvent quickEvent);
}
