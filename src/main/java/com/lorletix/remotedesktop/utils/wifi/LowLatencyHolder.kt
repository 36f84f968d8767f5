/*
 * Keeps one low-latency Wi-Fi lock for the app. acquire releases any lock it already holds,
 * fetches the WifiManager from the application context once and caches it, then creates and
 * acquires a fresh lock and returns whether that lock is held. release lets go of the lock and
 * drops it. Both methods are synchronized on the instance, so their calls cannot interleave.
 */
package com.lorletix.remotedesktop.utils.wifi

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject

private const val TAG = "LowLatencyHolder"

@ScopedOn(Application::class)
class LowLatencyHolder @Inject constructor() {
  private var wifiManager: WifiManager? = null
  private var wifiLockLowLatency: WifiManager.WifiLock? = null

  @Synchronized
  fun acquire(context: Context): Boolean {
    // Releasing first means repeated acquire calls do not pile up locks. Only the newest lock is
    // kept.
    release()
    if (wifiManager == null) {
      val appContext = context.applicationContext
      wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    wifiLockLowLatency =
        wifiManager?.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "RDPA-FullLowLatency")
    wifiLockLowLatency?.acquire()
    val success = wifiLockLowLatency?.isHeld == true
    if (success) {
      BLog.i(TAG, "WiFi lock created")
    } else {
      BLog.e(TAG, "Failed to create WiFi lock!")
    }

    return success
  }

  @Synchronized
  fun release() {
    wifiLockLowLatency?.let {
      if (it.isHeld) {
        BLog.d(TAG, "WiFi lock released")
        it.release()
      }
    }
    wifiLockLowLatency = null
  }
}
