// Stand-in for the maker's supplier helpers (com.facebook.common.internal).
package com.facebook.common.internal;

public final class Suppliers {
  public static final Supplier<Boolean> BOOLEAN_TRUE = () -> Boolean.TRUE;
  public static final Supplier<Boolean> BOOLEAN_FALSE = () -> Boolean.FALSE;

  private Suppliers() {}

  public static <T> Supplier<T> of(final T instance) {
    return () -> instance;
  }
}
