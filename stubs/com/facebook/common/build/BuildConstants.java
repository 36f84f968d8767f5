// Stand-in for the maker's build-flavour constants (com.facebook.common.build): a debug build,
// not internal, release, perf-test or end-to-end.
package com.facebook.common.build;

public final class BuildConstants {
  public static final boolean IS_DEBUG_BUILD = true;
  public static final boolean IS_INTERNAL_BUILD = false;
  public static final boolean IS_RELEASE = false;
  public static final boolean IS_PERF_TEST = false;
  public static final boolean IS_E2E = false;

  private BuildConstants() {}
}
