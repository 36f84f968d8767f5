/*
 * Tracks which quick event listeners want metadata callbacks for which markers, building on the
 * bitmask lookup inherited from BaseListenersList. Each listener's marker ids come from its
 * metadataMarkersList. notifyOnMetadataCollected combines the masks for the event, or for its
 * pivot, and calls each selected listener in array order.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.utils.UtilsFactory;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class MetadataListenersList extends BaseListenersList {

  public MetadataListenersList(
      @Nullable QuickEventListener[] listeners,
      @Nullable HealthMonitor healthMonitor,
      UtilsFactory utilsFactory) {
    super(listeners, healthMonitor, utilsFactory);
  }

  @Override
  protected final @Nullable int[] getListenerMarkers(QuickEventListener listener) {
    QuickEventListener.ListenerMarkers listenersMarkers = listener.getListenerMarkers();
    // A listener without a ListenerMarkers object yields null.
    return listenersMarkers == null ? null : listenersMarkers.metadataMarkersList;
  }

  public final boolean isAnyoneInterested(int markerId, @Nullable PivotData pivotData) {
    return getListenersMaskForMarker(markerId, 0) != 0
        || (pivotData != null && getListenersMaskForMarker(pivotData.hostMarkerId, 0) != 0);
  }

  /** Notify the listeners that metadata is being collected for a given {@code quickEvent}. */
  public final void notifyOnMetadataCollected(final QuickEventImpl quickEvent) {
    final long mask;
    final PivotData pivotData = quickEvent.mPivotData;
    if (pivotData == null) {
      mask = getListenersMaskForMarker(quickEvent.getMarkerId(), 0);
    } else {
      // A pivoted event notifies the listeners of either the host or the pivot marker, combined
      // with OR; the event's own marker id is not used here.
      mask =
          getListenersMaskForMarker(pivotData.hostMarkerId, 0)
              | getListenersMaskForMarker(pivotData.pivotMarkerId, 0);
    }
    if (mask != 0 && mListeners != null) {
      // Bit i of the mask selects mListeners[i]; e.g. mask 0b101 calls listeners 0 and 2.
      for (long currBit = 1, i = 0; i < mListeners.length; i++, currBit = currBit << 1) {
        if ((mask & currBit) != 0) {
          mListeners[(int) i].onMetadataCollected(quickEvent);
        }
      }
    }
  }
}
