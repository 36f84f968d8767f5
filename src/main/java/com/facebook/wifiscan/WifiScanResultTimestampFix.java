package com.facebook.wifiscan;

import android.net.wifi.ScanResult;
import com.facebook.common.time.Clock;
import com.facebook.common.time.MonotonicClock;
import com.facebook.infer.annotation.Nullsafe;

/**
 * Turns a scan result's time since boot into wall-clock time. A result whose time lies outside the
 * correction window around now (in the future, or older than the window) gets the current time.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class WifiScanResultTimestampFix {
  private final Clock mWallClock;
  private final MonotonicClock mRealtimeClock;
  private final long mCorrectionWindowMs;

  public WifiScanResultTimestampFix(Clock wallClock, MonotonicClock realtimeClock, long correctionWindowMs) {
    mWallClock = wallClock;
    mRealtimeClock = realtimeClock;
    mCorrectionWindowMs = correctionWindowMs;
  }

  public long getWallClockTimestampMs(ScanResult result) {
    long nowRealtimeMs = mRealtimeClock.now();
    long nowWallMs = mWallClock.now();
    long resultRealtimeMs = result.timestamp / 1000;
    long ageMs = nowRealtimeMs - resultRealtimeMs;
    if (ageMs < 0 || ageMs > mCorrectionWindowMs) {
      return nowWallMs;
    }
    return nowWallMs - ageMs;
  }
}
