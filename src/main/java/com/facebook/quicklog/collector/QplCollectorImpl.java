package com.facebook.quicklog.collector;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Collects the logger operations handed to it, in call order, each with its marker, instance key,
 * time and payload (an event builder with its own recorded operations, for example).
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
final class QplCollectorImpl {
  /** One collected operation. */
  static final class Entry {
    final int operation;
    final int markerId;
    final int instanceKey;
    final long time;
    final TimeUnit timeUnit;
    final String name;
    final @Nullable Object payload;

    Entry(
        int operation,
        int markerId,
        int instanceKey,
        long time,
        TimeUnit timeUnit,
        String name,
        @Nullable Object payload) {
      this.operation = operation;
      this.markerId = markerId;
      this.instanceKey = instanceKey;
      this.time = time;
      this.timeUnit = timeUnit;
      this.name = name;
      this.payload = payload;
    }
  }

  final List<Entry> mEntries = new ArrayList<>();

  synchronized void apply(
      int operation,
      int markerId,
      int instanceKey,
      long time,
      TimeUnit timeUnit,
      String name,
      @Nullable Object payload) {
    mEntries.add(new Entry(operation, markerId, instanceKey, time, timeUnit, name, payload));
  }
}
