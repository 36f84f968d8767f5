// Stand-in for the maker's supplier helpers (com.facebook.common.internal).
package com.facebook.common.internal;

public interface Supplier<T> {
  T get();
}
