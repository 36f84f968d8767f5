package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.utils.IntToObjectMap;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import javax.annotation.Nullable;

/**
 * The points of one event, in the order they were added. Entries 0 to index - 1 of the arrays are
 * in use; timestamps are nanoseconds from the event's start.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class IntermediatePoints {

  public interface Visitor {
    /** timeSinceStart is in milliseconds. */
    void visit(
        long timeSinceStart, @EventLevel int level, String name, @Nullable PointData data);
  }

  private static final int INITIAL_CAPACITY = 4;

  public int index;
  public long[] timestamps = new long[INITIAL_CAPACITY];
  public int[] levels = new int[INITIAL_CAPACITY];
  public boolean[] autoTime = new boolean[INITIAL_CAPACITY];
  public String[] names = new String[INITIAL_CAPACITY];
  public PointData[] pointData = new PointData[INITIAL_CAPACITY];
  public IntToObjectMap<?>[] stopMetadata = new IntToObjectMap<?>[INITIAL_CAPACITY];

  /** Adds a point and returns its index. */
  public int add(
      long timestamp,
      TimeUnit unit,
      boolean isAutoTime,
      @EventLevel int level,
      String name,
      @Nullable PointData data,
      @Nullable IntToObjectMap<?> dataProviderData) {
    if (index == timestamps.length) {
      int capacity = timestamps.length * 2;
      timestamps = Arrays.copyOf(timestamps, capacity);
      levels = Arrays.copyOf(levels, capacity);
      autoTime = Arrays.copyOf(autoTime, capacity);
      names = Arrays.copyOf(names, capacity);
      pointData = Arrays.copyOf(pointData, capacity);
      stopMetadata = Arrays.copyOf(stopMetadata, capacity);
    }
    timestamps[index] = unit.toNanos(timestamp);
    levels[index] = level;
    autoTime[index] = isAutoTime;
    names[index] = name;
    pointData[index] = data;
    stopMetadata[index] = dataProviderData;
    return index++;
  }

  /** The point's time from the event's start, in milliseconds. */
  public long getTimestamp(int i) {
    return TimeUnit.NANOSECONDS.toMillis(timestamps[i]);
  }

  public void acceptForAll(Visitor visitor) {
    for (int i = 0; i < index; i++) {
      String name = names[i];
      visitor.visit(getTimestamp(i), levels[i], name == null ? "" : name, pointData[i]);
    }
  }
}
