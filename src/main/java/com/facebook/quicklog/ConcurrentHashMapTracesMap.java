/*
 * Keeps in-flight QuickEventImpl traces keyed by a long id in a ConcurrentHashMap, so get, put,
 * size and remove go straight to the map and can be called from several threads. forEach locks
 * each event while its callback runs, whereas removeByFilter calls the filter without taking any
 * event lock.
 */
package com.facebook.quicklog;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ConcurrentHashMapTracesMap implements TracesMap {
  private final ConcurrentHashMap<Long, QuickEventImpl> mMap = new ConcurrentHashMap<>();

  @Override
  public final @Nullable QuickEventImpl get(long key) {
    return mMap.get(key);
  }

  @Override
  public final void put(long key, QuickEventImpl value) {
    mMap.put(key, value);
  }

  @Override
  public final int size() {
    return mMap.size();
  }

  @Override
  public final @Nullable QuickEventImpl remove(long key) {
    return mMap.remove(key);
  }

  @Override
  public final void forEach(QuickEventCallback callback) {
    // Iterating values() is weakly consistent: it does not throw on concurrent puts or removes,
    // and it may or may not see them.
    for (QuickEventImpl quickEvent : mMap.values()) {
      try {
        quickEvent.mLock.lock(null);
        callback.execute(quickEvent);
      } finally {
        quickEvent.mLock.unlock(null);
      }
    }
  }

  @Override
  public final List<QuickEventImpl> removeByFilter(QuickEventFilter filter) {
    final List<QuickEventImpl> removedTraces = new ArrayList<>();
    final Iterator<QuickEventImpl> iterator = mMap.values().iterator();
    while (iterator.hasNext()) {
      final QuickEventImpl quickEvent = iterator.next();

      if (filter.shouldRemove(quickEvent)) {
        iterator.remove();
        removedTraces.add(quickEvent);
      }
    }
    return removedTraces;
  }
}
