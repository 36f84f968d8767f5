package com.facebook.quicklog.utils;

/** A map from int keys to long values. */
public interface IntToLongMap {
  void put(int key, long value);

  long get(int key);
}
