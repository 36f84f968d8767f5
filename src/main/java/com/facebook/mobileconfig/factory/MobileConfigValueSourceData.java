/*
 * Pairs a value source with a server evaluation timestamp in two public final fields that are set
 * only at construction.
 */
package com.facebook.mobileconfig.factory;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.RUNTIME)
public class MobileConfigValueSourceData {
  public static final MobileConfigValueSourceData NONE =
      new MobileConfigValueSourceData(MobileConfigValueSource.UNKNOWN);

  public final MobileConfigValueSource mValueSource;
  public final long mServerEvaluationTimestamp;

  public MobileConfigValueSourceData(MobileConfigValueSource valueSource) {
    // Delegates with -1 as the timestamp, so NONE carries UNKNOWN as its source and -1 as its
    // timestamp.
    this(valueSource, -1);
  }

  public MobileConfigValueSourceData(
      MobileConfigValueSource valueSource, long serverEvaluationTimestamp) {
    mValueSource = valueSource;
    mServerEvaluationTimestamp = serverEvaluationTimestamp;
  }
}
