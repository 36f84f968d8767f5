package com.facebook.inject;

/**
 * A binding resolved on the first get, not when the holder is built. ApplicationScope.Lazy and
 * Ultralight.Lazy implement it; com.facebook.kinject.Lazy wraps it as a property delegate.
 */
public interface Ultralight$UlLazy<T> {
  T get();
}
