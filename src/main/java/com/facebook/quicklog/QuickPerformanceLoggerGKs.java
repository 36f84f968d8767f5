/*
 * Logger switches: metadata switches, which may be null, and two sampling-fallback flags.
 */
package com.facebook.quicklog;

import javax.annotation.Nullable;

/** Switches of the logger. */
public interface QuickPerformanceLoggerGKs {
  @Nullable
  MetadataGKs getMetadataGKs();

  boolean isAppIdBasedConfigWithSamplingFallbackEnabled();

  boolean isSamplingFallbackEnabled();
}
