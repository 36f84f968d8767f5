package com.lorletix.common.devicelifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.PowerManager
import com.facebook.debug.log.BLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its observers when the screen turns on or off, the headset is put on or taken off, the
 * network comes or goes or is blocked, and the user unlocks the device. It listens to the system
 * only while it has observers. The display of a headset is on only while the headset is worn, so the
 * screen state also stands for the mounted state. A new observer is told the current screen state at
 * once, as the network callback tells the current network when it is registered.
 */
open class DeviceLifecycleManager(context: Context) {
  private val appContext: Context = context.applicationContext ?: context
  private val observers = CopyOnWriteArrayList<DeviceLifecycleObserver>()
  private var listening = false

  private val receiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          when (intent.action) {
            Intent.ACTION_SCREEN_ON -> screenChanged(true)
            Intent.ACTION_SCREEN_OFF -> screenChanged(false)
            Intent.ACTION_USER_PRESENT -> observers.forEach { it.onUserPresent() }
          }
        }
      }

  private val networkCallback =
      object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
          observers.forEach { it.onNetworkAvailabilityChange(true) }
        }

        override fun onLost(network: Network) {
          observers.forEach { it.onNetworkAvailabilityChange(false) }
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
          observers.forEach { it.onNetworkBlockedStateChange(blocked) }
        }
      }

  private fun screenChanged(isScreenOn: Boolean) {
    observers.forEach {
      it.onScreenStateChange(isScreenOn)
      it.onDeviceMountedStateChange(isScreenOn)
    }
  }

  @Synchronized
  fun registerDeviceLifecycleObserver(observer: DeviceLifecycleObserver) {
    if (observers.addIfAbsent(observer)) {
      BLog.d(TAG, "register ${observer.name}")
      appContext.getSystemService(PowerManager::class.java)?.isInteractive?.let { isScreenOn ->
        observer.onScreenStateChange(isScreenOn)
        observer.onDeviceMountedStateChange(isScreenOn)
      }
    }
    if (!listening) {
      listening = true
      val filter =
          IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
          }
      appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
      connectivityManager()?.registerDefaultNetworkCallback(networkCallback)
    }
  }

  @Synchronized
  fun unregisterDeviceLifecycleObserver(observer: DeviceLifecycleObserver) {
    if (observers.remove(observer)) {
      BLog.d(TAG, "unregister ${observer.name}")
    }
    if (listening && observers.isEmpty()) {
      listening = false
      appContext.unregisterReceiver(receiver)
      connectivityManager()?.unregisterNetworkCallback(networkCallback)
    }
  }

  private fun connectivityManager(): ConnectivityManager? =
      appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

  private companion object {
    const val TAG = "DeviceLifecycleManager"
  }
}
