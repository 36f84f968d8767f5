/*
 * Dispatches an event's lifecycle callbacks to the listeners that asked for its marker. The marker
 * tables and masks come from the base class. For each notification the code builds a bitmask in
 * which bit i selects mListeners[i], for the marker or, for pivot events, for both the host and
 * pivot markers. It splits the mask into realtime and deferred sets and calls the listener method
 * that matches the numeric method code. Batch code 8 becomes one annotate (5) or point (7) call
 * per index in the given ranges. Any exception from a listener is caught so the rest still run,
 * and the time each listener takes can be recorded in a HealthPerfLog.
 */
package com.facebook.quicklog;

import com.facebook.common.time.MonotonicNanoClock;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.metadata.QuickEventListenerCounter;
import com.facebook.quicklog.utils.UtilsFactory;

import javax.annotation.Nullable;

import kotlin.ranges.IntRange;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class QuickEventListenersList extends BaseListenersList {

  /**
   * Bits of listeners that notify calls directly through notifyNow. Listener bits not in this mask
   * go through notifyLater.
   */
  private long realtimeListenersMask;

  /**
   * notifyLater moves work to a background executor only when this flag is true and
   * mBackgroundExecution is not null.
   */
  private final boolean mShouldOffloadListeners;
  private final MonotonicNanoClock mNanoClock;
  private @Nullable final QuickEventListenerCounter mQuickEventListenerCounter;
  private @Nullable BackgroundExecution mBackgroundExecution;

  public QuickEventListenersList(
      @Nullable QuickEventListener[] listeners,
      @Nullable HealthMonitor healthMonitor,
      MonotonicNanoClock nanoClock,
      @Nullable QuickEventListenerCounter quickEventListenerCounter,
      UtilsFactory utilsFactory,
      @Nullable BackgroundExecution backgroundExecution) {
    super(listeners, healthMonitor, utilsFactory);
    mNanoClock = nanoClock;
    mQuickEventListenerCounter = quickEventListenerCounter;
    mShouldOffloadListeners = false;
  }

  @Override
  protected final @Nullable int[] getListenerMarkers(QuickEventListener quickEventListener) {
    QuickEventListener.ListenerMarkers listenerMarkers = quickEventListener.getListenerMarkers();

    return listenerMarkers == null ? null : listenerMarkers.normalMarkersList;
  }

  @Override
  protected final int getListenerFlag(QuickEventListener quickEventListener) {
    QuickEventListener.ListenerFlags listenerFlags = quickEventListener.getListenerFlags();
    return listenerFlags == null ? 0 : listenerFlags.flags;
  }

  public final boolean isAnyoneInterested(
      int markerId, int flags, @Nullable PivotData pivotData) {
    return getListenersMaskForMarker(markerId, flags) != 0
        || pivotData != null && getListenersMaskForMarker(pivotData.hostMarkerId, flags) != 0;
  }

  public final boolean isAnyoneInterestedInStandalone(int markerId, @Nullable PivotData pivotData) {
    return getListenersMaskForStandalone(markerId) != 0
        || pivotData != null && getListenersMaskForStandalone(pivotData.hostMarkerId) != 0;
  }

  final void notify(QuickEvent quickEvent, int listenerMethod, @Nullable HealthPerfLog healthPerf) {
    // Uses annotation index -1 and no batch ranges, which suits the codes that do not read an
    // index.
    notify(quickEvent, listenerMethod, -1, healthPerf, null, null);
  }

  /**
   * The result is the OR of the host and pivot masks. A host mask of 0b01 and a pivot mask of 0b10
   * give 0b11, so a listener registered for either marker is notified.
   */
  private long getListenersMask(QuickEvent quickEvent, int listenerMethod) {
    PivotData pivotData = quickEvent.getPivotData();
    if (pivotData == null) {
      // NORMAL CASE

      // Mark events (method 6) look up the standalone markers, all other
      // methods use the normal markers.
      if (listenerMethod == 6) {
        return getListenersMaskForStandalone(quickEvent.getMarkerId());
      } else {
        return getListenersMaskForMarker(quickEvent.getMarkerId(), quickEvent.getFlags());
      }
    } else {
      // PIVOT CASE

      // Either the pivot marker or the host marker may be tracked, so both are checked.
      long hostListenersMask = 0;
      long pivotListenersMask = 0;

      if (listenerMethod == 6) {
        hostListenersMask |= getListenersMaskForStandalone(pivotData.hostMarkerId);
        pivotListenersMask |= getListenersMaskForStandalone(pivotData.pivotMarkerId);
      } else {
        hostListenersMask |=
            getListenersMaskForMarker(pivotData.hostMarkerId, quickEvent.getFlags());
        pivotListenersMask |=
            getListenersMaskForMarker(pivotData.pivotMarkerId, quickEvent.getFlags());
      }

      return hostListenersMask | pivotListenersMask;
    }
  }

  private void notify(
      QuickEvent quickEvent,
      int listenerMethod,
      int annotationIndex,
      @Nullable HealthPerfLog healthPerf,
      @Nullable IntRange annotationIndices,
      @Nullable IntRange pointIndices) {

    final long listenersMask = getListenersMask(quickEvent, listenerMethod);

    if (listenersMask == 0 || mListeners == null) {
      // No listeners are configured to listen to this method.
      return;
    }

    // A mask of 0b111 with a realtime mask of 0b001 notifies listener 0 first and then passes
    // 0b110 on to notifyLater.
    long realtimeListeners = listenersMask & realtimeListenersMask;
    long asyncListeners = listenersMask & ~realtimeListenersMask;

    if (realtimeListeners != 0) {
      notifyNow(
          realtimeListeners,
          quickEvent,
          listenerMethod,
          annotationIndex,
          healthPerf,
          annotationIndices,
          pointIndices);
    }
    if (asyncListeners != 0) {
      notifyLater(
          asyncListeners,
          quickEvent,
          listenerMethod,
          annotationIndex,
          healthPerf,
          annotationIndices,
          pointIndices);
    }
  }

  /**
   * The background path runs under the event's own lock and drops healthPerf. The inline path
   * notifies on the caller's thread and keeps healthPerf.
   */
  private void notifyLater(
      final long listenersMask,
      final QuickEvent quickEvent,
      final int listenerMethod,
      final int annotationIndex,
      final @Nullable HealthPerfLog healthPerf,
      final @Nullable IntRange annotationIndices,
      final @Nullable IntRange pointIndices) {
    if (mShouldOffloadListeners && mBackgroundExecution != null) {
      // We need to acquire a lock here to signal we're taking control over the events
      mBackgroundExecution.execute(
          () ->
              quickEvent.withLock(
                  () ->
                      // We won't provide the healthPerf as it would for sure finish before
                      // we're done notifying async listeners.
                      notifyNow(
                          listenersMask,
                          quickEvent,
                          listenerMethod,
                          annotationIndex,
                          null,
                          annotationIndices,
                          pointIndices)));
    } else {
      notifyNow(
          listenersMask,
          quickEvent,
          listenerMethod,
          annotationIndex,
          healthPerf,
          annotationIndices,
          pointIndices);
    }
  }

  /**
   * Bit i of listenersMask selects mListeners[i]. The mask is a long and the shift runs one bit
   * per index, so only indexes 0 to 63 can be selected.
   */
  private void notifyNow(
      final long listenersMask,
      final QuickEvent quickEvent,
      final int listenerMethod,
      final int annotationIndex,
      final @Nullable HealthPerfLog healthPerf,
      final @Nullable IntRange annotationIndices,
      final @Nullable IntRange pointIndices) {
    if (listenersMask == 0 || mListeners == null) {
      // No listeners are configured to listen to this method.
      return;
    }

    // Method 8 is a batch update: annotations (5) and points (7) are notified one by one.
    if (listenerMethod == 8) {
      QPLTracing.traceBeginSection("qpl.QuickEventListenersList.notifyBatch");
      try {
        if (annotationIndices != null) {
          // Both ends of the range are inclusive. Each index i is passed as annotationIndex, even
          // for points, and each recursive call goes to the same set of listeners.
          for (int i = annotationIndices.getFirst(); i <= annotationIndices.getLast(); i++) {
            notifyNow(
                listenersMask,
                quickEvent,
                5,
                i,
                healthPerf,
                null,
                null);
          }
        }
        if (pointIndices != null) {
          for (int i = pointIndices.getFirst(); i <= pointIndices.getLast(); i++) {
            notifyNow(
                listenersMask,
                quickEvent,
                7,
                i,
                healthPerf,
                null,
                null);
          }
        }
      } finally {
        QPLTracing.traceEndSection();
      }
      return;
    }
    QPLTracing.traceBeginSection("qpl.QuickEventListenersList.notify");

    try {
      // Starts at bit 0, matching listener index 0, and shifts left once for each listener
      // checked.
      long bitmask = 1;
      // t1 is read only when healthPerf is set. After each timed listener, t1 moves to t2, so each
      // entry covers the time since the previous listener's call ended.
      long t1 = 0;
      if (healthPerf != null) {
        t1 = mNanoClock.nowNanos();
      }

      for (int i = 0; i < mListeners.length; i++, bitmask <<= 1) {
        if ((listenersMask & bitmask) == 0) {
          // Listener doesn't want to be notified.
          continue;
        }
        try {
          String listenerName = mListeners[i].getName();
          // Opens two nested trace sections. The inner finally closes the second one and the outer
          // finally closes the first, even when the listener throws.
          QPLTracing.traceBeginSection("qpl.listener.notify(%s)", listenerName);
          QPLTracing.traceBeginSection(
              "qpl.quickEventListenersList.notify.%s.%d.%d",
              listenerName, quickEvent.getMarkerId(), listenerMethod);
          try {
            // Method codes: 1 start, 2 stop, 3 restart, 4 drop, 5 annotate, 6 mark event,
            // 7 point.
            switch (listenerMethod) {
              case 1:
                mListeners[i].onMarkerStart(quickEvent);
                break;
              case 7:
                // Adds the point's stored timestamp to the event's monotonic start. A stored value
                // of 2,000,000 on a start of 10,000,000,000 ns passes 10,002,000,000 ns to the
                // listener.
                final long timestampNanos =
                    quickEvent.ensurePoints().timestamps[annotationIndex]
                        + quickEvent.getMonotonicTimestampNanos();
                quickEvent.ensurePoints();
                mListeners[i].onMarkerPoint(quickEvent, annotationIndex, timestampNanos);
                break;
              case 5:
                mListeners[i].onMarkerAnnotate(quickEvent, annotationIndex);
                break;
              case 2:
                mListeners[i].onMarkerStop(quickEvent);
                break;
              case 6:
                mListeners[i].onMarkEvent(quickEvent);
                break;
              case 4:
                mListeners[i].onMarkerDrop(quickEvent);
                break;
              case 3:
                mListeners[i].onMarkerRestart(quickEvent);
                break;
              default:
                // The catch below also catches this exception, so an unknown code skips that
                // listener and records no time for it.
                throw new IllegalArgumentException("Unknown listenerMethod: " + listenerMethod);
            }
            if (healthPerf != null) {
              long t2 = mNanoClock.nowNanos();
              healthPerf.addListenerPerf(mListeners[i].getName(), t2 - t1);
              t1 = t2;
            }
          } finally {
            QPLTracing.traceEndSection();
          }
        } catch (Exception ex) {
          // A failing listener is skipped so the remaining listeners still get notified.
        } finally {
          QPLTracing.traceEndSection();
        }
      }
    } finally {
      QPLTracing.traceEndSection();
    }
  }

  /**
   * Public entry point for a single point; the point's index travels in the annotationIndex
   * parameter.
   */
  public final void notifyOnMarkerPoint(
      QuickEvent quickEvent, int annotationIndex, @Nullable HealthPerfLog healthPerf) {
    notify(quickEvent, 7, annotationIndex, healthPerf, null, null);
  }

  /**
   * Public entry point for a single annotation index.
   */
  public final void notifyOnMarkerAnnotate(
      QuickEvent quickEvent, int annotationIndex, @Nullable HealthPerfLog healthPerf) {
    notify(
        quickEvent, 5, annotationIndex, healthPerf, null, null);
  }
}
