package com.facebook.quicklog.utils;

import javax.annotation.Nullable;

/**
 * A map of integers to objects.
 */
public interface IntToObjectMap<E> {

  /**
   * A null value may be stored under a key.
   */
  void put(int key, @Nullable E value);

  E get(int key);
}
