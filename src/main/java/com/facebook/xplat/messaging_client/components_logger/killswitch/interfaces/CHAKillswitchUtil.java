/*
 * Static kill-switch queries that answer with fixed values: no components disabled, CHA enabled,
 * and every feature and perf-measurement check off.
 */
package com.facebook.xplat.messaging_client.components_logger.killswitch.interfaces;

import com.facebook.proguard.annotations.DoNotStripAny;

@DoNotStripAny
public final class CHAKillswitchUtil {

  private CHAKillswitchUtil() {}

  /**
   * A zero mask has no component bit set.
   */
  public static long getDisabledComponentsMask() { return 0; }

  /** If it returns true, then CHA is enabled and healthy. */
  public static boolean isCHAEnabled() { return true; }
    
    /**
     * featureId is ignored, so every id yields false.
     */
    public static boolean isCHAFeatureEnabled(long featureId) {
        return false;
    }
    
    public static boolean isCHAFlowPerfMeasurementEnabled() {
        return false;
    }
    
    public static boolean isCHAGlobalPerfMeasurementEnabled() {
        return false;
    }
}
