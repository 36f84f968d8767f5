/*
 * Collects class ids in a thread-safe set; addType ignores an id that is already present.
 */
package com.facebook.inject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ULNullableTracker {
  public static Set<Integer> nullableTypes = new CopyOnWriteArraySet<>();

  public static void addType(int classId) {
    nullableTypes.add(classId);
  }
}
