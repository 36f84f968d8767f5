/*
 * Passes both reads straight through to one WifiScan, so the permission, foreground and empty-list
 * rules are the ones that WifiScan applies. The config and app-state listener are held next to it.
 */
package com.facebook.wifiscan;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.location.appstate.GeoApiLocationAppStateListener;
import java.util.List;
import javax.annotation.Nullable;

/** Entry to the Wi-Fi state for one configuration. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class WifiScanner {
  private final WifiScanConfig mConfig;
  private final WifiScan mWifiScan;
  private final GeoApiLocationAppStateListener mAppStateListener;

  public WifiScanner(
      WifiScanConfig config,
      WifiScan wifiScan,
      GeoApiLocationAppStateListener appStateListener,
      @Nullable Object logger) {
    mConfig = config;
    mWifiScan = wifiScan;
    mAppStateListener = appStateListener;
  }

  @Nullable
  public WifiInfo getConnectionInfo() {
    return mWifiScan.getConnectionInfo();
  }

  public List<ScanResult> getLastScanResults() {
    // Never null: WifiScan gives an empty list when its checks reject the read.
    return mWifiScan.getLastScanResults();
  }
}
