/*
 * Builds a WifiScanner from a WifiScanConfig by wiring one WifiScan to shared clocks, a
 * main-looper executor, a permission checker and the app-state listener singleton. The same
 * systemClock and realtimeClock instances feed both WifiScan and WifiScanResultTimestampFix. The
 * same appStateListener is handed to both WifiScan and WifiScanner.
 */
package com.facebook.wifiscan;

import android.content.Context;
import android.os.Handler;

import com.facebook.common.executors.HandlerListeningExecutorServiceImpl;
import com.facebook.common.time.RealtimeSinceBootClock;
import com.facebook.common.time.SystemClock;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.location.appstate.GeoApiLocationAppStateListener;

/** A factory for creation of WifiScanner and related classes */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class WifiScannerFactory {

  public static WifiScanner getWifiScannerForConfig(Context context, WifiScanConfig config) {
    GeoApiLocationAppStateListener appStateListener =
        GeoApiLocationAppStateListener.getInstance(context);
    final SystemClock systemClock = SystemClock.INSTANCE;
    final RealtimeSinceBootClock realtimeClock = RealtimeSinceBootClock.get();
    // Work submitted to this executor is posted to a Handler bound to the application's main
    // looper.
    final HandlerListeningExecutorServiceImpl executorImpl =
        new HandlerListeningExecutorServiceImpl(new Handler(context.getMainLooper()));
    // Config also supplies the timestamp correction window for the fix and the flag that lets
    // WifiScan run in background.
    return new WifiScanner(
        config,
        new WifiScan(
            context,
            systemClock,
            realtimeClock,
            executorImpl,
            new WifiScanEligibilityUtil(context),
            new WifiScanResultTimestampFix(
                systemClock, realtimeClock, config.getTimestampCorrectionWindowMs()),
            null,
            null,
            appStateListener,
            config.mCanRunInBackground),
        appStateListener,
        null);
  }
}
