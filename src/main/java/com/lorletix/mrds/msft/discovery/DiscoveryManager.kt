package com.lorletix.mrds.msft.discovery

import android.app.Application
import android.os.Bundle
import android.os.IBinder
import android.os.ResultReceiver
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.meta.common.appcontext.AppContext
import com.lorletix.mrds.msft.discovery.bluetooth.BleDevice
import com.lorletix.mrds.msft.discovery.bluetooth.BluetoothDiscoveryService
import com.lorletix.mrds.msft.discovery.core.IDiscoveryResultCallback
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@ScopedOn(Application::class)
class DiscoveryManager @Inject constructor() {

  /**
   * The binder and its recipient are kept together so unlinkToDeath receives the same pair that
   * was linked.
   */
  private data class CallerInfo(
      val receiver: ResultReceiver,
      val binder: IBinder?,
      val deathRecipient: IBinder.DeathRecipient?,
  )

  private val coroutineScope = CoroutineScope(Dispatchers.IO)

  // Data structures
  private val callerInfoMap: MutableMap<String, CallerInfo> = ConcurrentHashMap()

  // Concurrency
  private val managerMutex = Mutex()

  // Discovery state
  private var isDiscoveryActive = false

  // Discovery services
  private var bluetoothDiscoveryService: BluetoothDiscoveryService? = null

  init {
    try {
      // If construction throws, the service stays null and every later start or stop call on it is
      // skipped by the safe call.
      bluetoothDiscoveryService = BluetoothDiscoveryService(AppContext.requireApplication())
    } catch (e: Exception) {
      PairingEvent(PairingEvent.Event.ble_service_initialization_failed).log(message = e.message)
      BLog.e(TAG, "Failed to initialize discovery services", e)
    }
  }

  /**
   * Starts discovery operations, setting up callbacks for processing discovered devices. Thread
   * safe and registers caller-specific result receiver and death monitoring. If discovery is
   * already active, just adds the new caller. If not active, starts discovery processes.
   */
  suspend fun startDiscovery(
      callerId: String,
      resultReceiver: ResultReceiver,
      clientBinder: IBinder? = null,
  ) {
    managerMutex.withLock {
      BLog.i(TAG, "startDiscovery() called with callerId: $callerId")

      // Set up death monitoring for this caller
      var deathRecipient: IBinder.DeathRecipient? = null

      if (clientBinder != null) {
        deathRecipient =
            object : IBinder.DeathRecipient {
              override fun binderDied() {
                BLog.w(TAG, "Caller process died for callerId: $callerId")
                // binderDied runs on a binder thread outside the mutex, so the suspending
                // stopDiscovery is launched on the IO scope instead of being called directly.
                coroutineScope.launch { stopDiscovery(callerId) }
              }
            }

        try {
          clientBinder.linkToDeath(deathRecipient, 0)
          BLog.i(TAG, "Set up death recipient for callerId: $callerId")
        } catch (e: Exception) {
          BLog.w(TAG, "Failed to link death recipient for callerId: $callerId", e)
          // A null recipient is stored so stopDiscovery skips unlinking a binder that was never
          // linked.
          deathRecipient = null
        }
      }

      // Add or update caller
      callerInfoMap[callerId] =
          CallerInfo(
              receiver = resultReceiver,
              binder = clientBinder,
              deathRecipient = deathRecipient,
          )

      // Check if discovery is already active
      if (isDiscoveryActive) {
        BLog.i(TAG, "Discovery already active, added ResultReceiver for callerId: $callerId")
        // Returning from inside withLock still releases the mutex.
        return
      }

      BLog.i(TAG, "Starting nearby MRLink devices discovery")

      try {
        // The flag is set only if the start succeeded. After a failure, the next startDiscovery
        // tries to start again.
        isDiscoveryActive =
            bluetoothDiscoveryService?.startDiscovery(BluetoothDiscoveryResultCallback()) == true
      } catch (e: Exception) {
        PairingEvent(PairingEvent.Event.ble_discovery_starting_failed).log(message = e.message)
        BLog.e(TAG, "Failed to start discovery", e)
      }
    }
  }

  /**
   * Stops discovery for a specific caller. Removes caller from tracking. Only stops discovery if no
   * callers remain.
   */
  suspend fun stopDiscovery(callerId: String) {
    managerMutex.withLock {
      BLog.i(TAG, "stopDiscovery() called for callerId: $callerId")

      // Remove caller
      val callerInfo = callerInfoMap.remove(callerId)

      if (callerInfo != null) {
        BLog.i(
            TAG,
            "Removed caller info for callerId: $callerId, ${callerInfoMap.size} remaining",
        )

        // Unlink death recipient for this caller
        callerInfo.deathRecipient?.let { deathRecipient ->
          callerInfo.binder?.let { clientBinder ->
            try {
              clientBinder.unlinkToDeath(deathRecipient, 0)
              BLog.i(TAG, "Unlinked death recipient for callerId: $callerId")
            } catch (e: Exception) {
              BLog.w(TAG, "Failed to unlink death recipient for callerId: $callerId", e)
            }
          }
        }
      } else {
        BLog.w(TAG, "No caller info found for callerId: $callerId")
      }

      // Only stop discovery if no callers remain
      if (callerInfoMap.isEmpty() && isDiscoveryActive) {
        BLog.i(TAG, "No callers remaining, stopping discovery")

        try {
          bluetoothDiscoveryService?.stopDiscovery()
          // If stopping throws, the flag stays true, so the next stopDiscovery that empties the
          // map retries the stop.
          isDiscoveryActive = false
        } catch (e: Exception) {
          PairingEvent(PairingEvent.Event.ble_discovery_stopping_failed).log(message = e.message)
          BLog.e(TAG, "Failed to stop discovery", e)
        }
      }
    }
  }

  /** Bluetooth discovery result callback. */
  inner class BluetoothDiscoveryResultCallback : IDiscoveryResultCallback<BleDevice> {

    override fun onDeviceUpdated(device: BleDevice) {
      BLog.i("BluetoothDiscoveryResultCallback", "onDeviceUpdated: ${device.address}")

      // Notify all active callers
      val deadCallers = mutableListOf<String>()

      // This callback does not hold managerMutex. Iterating the ConcurrentHashMap is weakly
      // consistent, so callers added or removed meanwhile may or may not be notified.
      callerInfoMap.forEach { (callerId, callerInfo) ->
        try {
          val resultData = Bundle().apply { putString("device_address", device.address) }

          // Each update sends result code 1 with the address under "device_address".
          callerInfo.receiver.send(1, resultData)
        } catch (e: Exception) {
          BLog.w(TAG, "Failed to notify ResultReceiver for callerId $callerId: ${e.message}")
          deadCallers.add(callerId)
        }
      }

      // Clean up dead callers
      deadCallers.forEach { callerId ->
        BLog.i(TAG, "Removing dead caller: $callerId")
        // Removal is asynchronous. A receiver that just failed can still be sent further updates
        // until the launched stopDiscovery acquires the mutex.
        coroutineScope.launch { stopDiscovery(callerId) }
      }
    }
  }

  private companion object {
    private const val TAG = "DiscoveryManager"
  }
}
