/*
 * Answers two Wi-Fi reads from the system WifiManager: the current connection and the most recent
 * scan results. Each public read first looks the manager up again, then asks mEligibilityUtil for
 * the permission that read needs, and only then calls the platform. Scan results are also held
 * back while the app is in the background, unless mCanRunInBackground is set, in which case
 * mAppStateListener is never consulted. Turning a result's time into wall-clock time is handed to
 * mTimestampFix.
 */
package com.facebook.wifiscan;

import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.facebook.common.time.Clock;
import com.facebook.common.time.MonotonicClock;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.location.appstate.GeoApiLocationAppStateListener;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import javax.annotation.Nullable;

/** Reads the Wi-Fi state through WifiManager, when the app holds the permissions for it. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class WifiScan {
  private final Context mContext;
  private final Clock mWallClock;
  private final MonotonicClock mRealtimeClock;
  private final ExecutorService mExecutor;
  /**
   * Answers the permission checks, and every public read consults it before touching WifiManager.
   */
  private final WifiScanEligibilityUtil mEligibilityUtil;
  private final WifiScanResultTimestampFix mTimestampFix;
  private final GeoApiLocationAppStateListener mAppStateListener;
  /**
   * When true, scan results are returned whatever foreground state mAppStateListener reports.
   */
  private final boolean mCanRunInBackground;

  public WifiScan(
      Context context,
      Clock wallClock,
      MonotonicClock realtimeClock,
      ExecutorService executor,
      WifiScanEligibilityUtil eligibilityUtil,
      WifiScanResultTimestampFix timestampFix,
      @Nullable Object scanListener,
      @Nullable Object logger,
      GeoApiLocationAppStateListener appStateListener,
      boolean canRunInBackground) {
    mContext = context;
    mWallClock = wallClock;
    mRealtimeClock = realtimeClock;
    mExecutor = executor;
    mEligibilityUtil = eligibilityUtil;
    mTimestampFix = timestampFix;
    mAppStateListener = appStateListener;
    mCanRunInBackground = canRunInBackground;
  }

  @Nullable
  private WifiManager wifiManager() {
    // Going through the application context ties the service to the app rather than to the Context
    // passed in; getSystemService gives null when the service is unavailable, and both callers
    // test for that.
    return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  /** The current connection, or null without ACCESS_WIFI_STATE or a Wi-Fi service. */
  @Nullable
  public WifiInfo getConnectionInfo() {
    WifiManager manager = wifiManager();
    // The manager is checked before the permission, so a missing service returns null without a
    // permission query.
    if (manager == null || !mEligibilityUtil.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
      return null;
    }
    return manager.getConnectionInfo();
  }

  /**
   * The last scan's results, empty without the location permission or, unless allowed, while the
   * app is in the background.
   */
  public List<ScanResult> getLastScanResults() {
    WifiManager manager = wifiManager();
    // The conditions short-circuit in order. For example, with mCanRunInBackground false, the
    // permission granted and the app in the background, the third test is true and the list is
    // empty.
    if (manager == null
        || !mEligibilityUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        || (!mCanRunInBackground && !mAppStateListener.isAppInForeground())) {
      return Collections.emptyList();
    }
    List<ScanResult> results = manager.getScanResults();
    // A null from getScanResults becomes an empty list, so this method never returns null.
    return results == null ? Collections.<ScanResult>emptyList() : results;
  }

  public long getWallClockTimestampMs(ScanResult result) {
    // No permission or foreground check applies here; the result's time since boot is converted
    // using the correction window mTimestampFix was built with.
    return mTimestampFix.getWallClockTimestampMs(result);
  }
}
