package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

/**
 * The core of the performance logger: a marker (markerId, instanceKey) is started, given
 * annotations and points, and ended with an action id (2 success, 3 fail, 4 cancel).
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface LightweightQuickPerformanceLogger {
  void markerStart(int markerId, int instanceKey);

  void markerAnnotate(int markerId, int instanceKey, String key, @Nullable String value);

  void markerAnnotate(int markerId, int instanceKey, String key, boolean value);

  void markerAnnotate(int markerId, int instanceKey, String key, int value);

  void markerAnnotate(int markerId, int instanceKey, String key, long value);

  void markerAnnotate(int markerId, int instanceKey, String key, double value);

  void markerPoint(int markerId, int instanceKey, String name);

  void markerPoint(int markerId, int instanceKey, String name, @Nullable String data);

  void markerEnd(int markerId, int instanceKey, short actionId);
}
