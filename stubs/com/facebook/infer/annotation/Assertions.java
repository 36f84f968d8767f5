// Stand-in for the maker's static-analysis helpers (com.facebook.infer.annotation).
package com.facebook.infer.annotation;

/**
 * Only the assertNotNull pair of Infer's Assertions is here; its assume and condition checks are
 * absent.
 */
public final class Assertions {
  private Assertions() {}

  public static <T> T assertNotNull(T object) {
    if (object == null) {
      throw new AssertionError();
    }
    return object;
  }

  public static <T> T assertNotNull(T object, String explanation) {
    if (object == null) {
      throw new AssertionError(explanation);
    }
    return object;
  }
}
