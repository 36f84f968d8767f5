package com.facebook.wifiscan;

import com.facebook.infer.annotation.Nullsafe;

/** Settings of a WifiScanner. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class WifiScanConfig {
  /** Whether scans may run while the app is in the background. */
  public final boolean mCanRunInBackground;

  private final long mTimestampCorrectionWindowMs;

  public WifiScanConfig() {
    this(false, 60_000L);
  }

  public WifiScanConfig(boolean canRunInBackground, long timestampCorrectionWindowMs) {
    mCanRunInBackground = canRunInBackground;
    mTimestampCorrectionWindowMs = timestampCorrectionWindowMs;
  }

  /** How far a scan result's own time may stray from the clocks before it is corrected. */
  public long getTimestampCorrectionWindowMs() {
    return mTimestampCorrectionWindowMs;
  }
}
