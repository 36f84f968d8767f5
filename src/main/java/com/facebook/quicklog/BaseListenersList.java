package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.utils.UtilsFactory;
import javax.annotation.Nullable;

/**
 * Listeners with the markers each one wants, read once when the list is made. Bit i of a mask
 * stands for mListeners[i], so only the first 64 listeners can be selected.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class BaseListenersList {
  protected final @Nullable QuickEventListener[] mListeners;
  protected final @Nullable HealthMonitor mHealthMonitor;
  protected final UtilsFactory mUtilsFactory;

  private final @Nullable int[][] mMarkers;
  private final int[] mFlags;

  protected BaseListenersList(
      @Nullable QuickEventListener[] listeners,
      @Nullable HealthMonitor healthMonitor,
      UtilsFactory utilsFactory) {
    mListeners = listeners;
    mHealthMonitor = healthMonitor;
    mUtilsFactory = utilsFactory;
    int count = listeners == null ? 0 : Math.min(listeners.length, 64);
    mMarkers = new int[count][];
    mFlags = new int[count];
    for (int i = 0; i < count; i++) {
      try {
        mMarkers[i] = getListenerMarkers(listeners[i]);
        mFlags[i] = getListenerFlag(listeners[i]);
      } catch (RuntimeException e) {
        // a failing listener listens to nothing
        mMarkers[i] = null;
      }
    }
  }

  /** The marker ids this list takes from the listener, or null for none. */
  protected abstract @Nullable int[] getListenerMarkers(QuickEventListener listener);

  /** The event flags the listener is limited to; 0 takes any flags. */
  protected int getListenerFlag(QuickEventListener listener) {
    return 0;
  }

  private static boolean contains(@Nullable int[] markers, int markerId) {
    if (markers == null) {
      return false;
    }
    for (int marker : markers) {
      if (marker == markerId) {
        return true;
      }
    }
    return false;
  }

  /** Listeners that want the marker and accept events with these flags. */
  protected final long getListenersMaskForMarker(int markerId, int flags) {
    long mask = 0;
    for (int i = 0; i < mFlags.length; i++) {
      if (contains(mMarkers[i], markerId) && (mFlags[i] == 0 || (mFlags[i] & flags) != 0)) {
        mask |= 1L << i;
      }
    }
    return mask;
  }

  /** Listeners that want stand-alone mark events of the marker, whatever their flags. */
  protected final long getListenersMaskForStandalone(int markerId) {
    long mask = 0;
    for (int i = 0; i < mFlags.length; i++) {
      if (contains(mMarkers[i], markerId)) {
        mask |= 1L << i;
      }
    }
    return mask;
  }
}
