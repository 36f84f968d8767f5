/*
 * Declares the settings a quick-event logger asks for: a sampling spec, pivot marker resolution,
 * random sampling and crash resiliency config.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface QPLConfiguration {
  long getSamplingSpecForMarker();

  int resolvePivotMarker(int markerId, String key);

  int randomlySample(int samplingRate);

  QPLCrashResiliencyConfig getCrashResiliencyConfig();
}
