/*
 * Maps a marker's sampling state to a label string. A missing config takes priority over
 * always-on, and always-on takes priority over the sample method code.
 */
package com.facebook.quicklog.identifiers;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.constants.SampleMethod;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class PerformanceEventFields {

  public static String getMethodString(
      boolean isMissingMarkerConfig, boolean isAlwaysOn, @SampleMethod int sampleMethod) {
    if (isMissingMarkerConfig) {
      return "missing_config";
    } else if (isAlwaysOn) {
      return "always_on";
    }

    // Codes 1 to 3 get named labels; any other code, such as 0, yields "unknown".
    switch (sampleMethod) {
      case 1:
        return "random_sampling";
      case 2:
        return "per_session";
      case 3:
        return "per_user";
      default:
        return "unknown";
    }
  }
}
