/*
 * Configuration whose sampling spec packs a fixed value of 1 with a chosen sample source, and
 * whose randomlySample returns the raw rate unchanged.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.constants.SampleSource;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class LwAlwaysOnQPLConfig extends BaseQPLConfiguration {

  private final @SampleSource int mSampleSource;

  public LwAlwaysOnQPLConfig() {
    // Defaults the sample source to 3.
    this(3);
  }

  public LwAlwaysOnQPLConfig(@SampleSource int sampleSource) {
    mSampleSource = sampleSource;
  }

  @Override
  public final long getSamplingSpecForMarker() {
    return SamplingSpecUtils.packSampleSpec(1, mSampleSource);
  }

  @Override
  public final int randomlySample(int rawSamplingRate) {
    return rawSamplingRate;
  }
}
