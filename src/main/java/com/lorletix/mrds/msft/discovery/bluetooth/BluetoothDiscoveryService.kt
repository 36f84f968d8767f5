/*
 * Makes this device discoverable over Bluetooth LE by opening a GATT server and sending a
 * connectable advertisement that carries a fixed pairing service UUID. When a peer connects to the
 * server, the connection is cancelled at once and the peer is reported as a BleDevice through the
 * discovery callback. If the gatekeeper allows it, the device first connects back as a GATT client
 * to read the peer's RSSI, with a timeout job as a fallback. startDiscovery and stopDiscovery run
 * one at a time under a mutex. Each waits on a CompletableDeferred that a platform callback
 * completes, bounded by a gatekeeper timeout, while flags and pendingDisconnections are shared
 * with those callbacks.
 */
package com.lorletix.mrds.msft.discovery.bluetooth

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertisingSet
import android.bluetooth.le.AdvertisingSetCallback
import android.bluetooth.le.AdvertisingSetParameters
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.ParcelUuid

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.msft.discovery.core.IDiscoveryResultCallback
import com.lorletix.mrds.msft.discovery.core.IDiscoveryService
import com.lorletix.mrds.utils.PermissionUtils
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent.Event

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The Bluetooth handles are filled by initBluetooth and startAdvertisingService and are all
 * cleared again by stopAdvertisingService, so each fresh start re-initializes them.
 */
class BluetoothDiscoveryService(private val context: Context) : IDiscoveryService<BleDevice> {

  private val gk: Gatekeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)

  /**
   * Volatile because the advertising callbacks read it on a Bluetooth thread while start and stop
   * write it; stopAdvertisingService sets it to null, which makes onAdvertisingEnabled return
   * early.
   */
  @Volatile private var advertiser: BluetoothLeAdvertiser? = null

  private var bluetoothManager: BluetoothManager? = null
  private var gattServer: BluetoothGattServer? = null
  /**
   * The three deferreds are created just before the operation they wait for and reset to null
   * after the wait; callbacks complete them through a null-safe call, so a callback arriving after
   * the reset does nothing.
   */
  private var startCompletable: CompletableDeferred<Boolean>? = null
  private var stopCompletable: CompletableDeferred<Unit>? = null
  private var disconnectCompletable: CompletableDeferred<Unit>? = null

  private val discoveryMutex = Mutex()
  /**
   * isRunning is true from a successful start until stopDiscovery finishes; isAdvertising mirrors
   * the last start status and is cleared on teardown; stopRequested marks a stop that is waiting
   * for disconnections.
   */
  private var isRunning = false
  private var isAdvertising = false
  private var stopRequested = false
  /**
   * Addresses of peers whose server connection was cancelled but whose disconnect has not arrived
   * yet; stopDiscovery waits until this set drains.
   */
  private val pendingDisconnections = mutableSetOf<String>()
  /**
   * Both timeouts are read once, at construction, and passed to withTimeoutOrNull and delay.
   */
  private val bleOperationTimeout = gk.bleOperationTimeoutInMs
  internal val rssiReadoutTimeout = gk.bleRssiReadoutTimeoutInMs
  /**
   * Holds one pending RSSI timeout job per device address; the readout callback or the timeout job
   * removes the entry, whichever runs first.
   */
  internal val rssiReadoutTimeoutJobs = ConcurrentHashMap<String, Job>()

  internal var discoveryCallback: IDiscoveryResultCallback<BleDevice>? = null

  private val gattClientCallback =
      object : BluetoothGattCallback() {
        // Removing and cancelling the timeout job stops the fallback report, so the device is
        // reported here with its RSSI when the status is GATT_SUCCESS and with a null RSSI
        // otherwise. The disconnect then leads to onConnectionStateChange, which closes the
        // client.
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
          val deviceAddress = gatt.device.address

          val removed = rssiReadoutTimeoutJobs.remove(deviceAddress)
          removed?.cancel()

          val success = status == BluetoothGatt.GATT_SUCCESS
          BLog.d(
              TAG, "RSSI for device $deviceAddress: $rssi dBm, success: $success")
          PairingEvent(Event.ble_rssi_readout)
              .log(
                  message = rssi.toString(),
                  status = status.toString(),
              )

          discoveryCallback?.onDeviceUpdated(BleDevice(deviceAddress!!, if (success) rssi else null))
          gatt.disconnect()
        }

        // A client connection exists only to read RSSI, so connecting triggers the read and
        // disconnecting closes the BluetoothGatt; other states are ignored.
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
          if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.readRemoteRssi()
          } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            BLog.d(TAG, "GATT client disconnected from device: ${gatt.device.address}")
            gatt.close()
          }
        }
      }

  private val advertiseCallback: AdvertisingSetCallback =
      object : AdvertisingSetCallback() {
        // The status decides both isAdvertising and the value that startDiscovery is awaiting,
        // e.g. GATT_SUCCESS gives true and any other status gives false.
        override fun onAdvertisingSetStarted(
            advertisingSet: AdvertisingSet?,
            txPower: Int,
            status: Int
        ) {
          BLog.i(TAG, "onAdvertisingSetStarted() txPower: $txPower, status: $status")

          PairingEvent(Event.ble_advertisement_started).log(status = status.toString())

          isAdvertising = (status == BluetoothGatt.GATT_SUCCESS)
          startCompletable?.complete(isAdvertising)
          super.onAdvertisingSetStarted(advertisingSet, txPower, status)
        }

        // Unblocks stopAdvertisingService, which is waiting on stopCompletable.
        override fun onAdvertisingSetStopped(advertisingSet: AdvertisingSet?) {
          BLog.i(TAG, "onAdvertisingSetStopped()")
          super.onAdvertisingSetStopped(advertisingSet)

          PairingEvent(Event.ble_advertisement_stopped).log()
          stopCompletable?.complete(Unit)
        }

        override fun onAdvertisingEnabled(
            advertisingSet: AdvertisingSet?,
            enable: Boolean,
            status: Int
        ) {
          if (advertiser == null) {
            return
          }

          BLog.i(TAG, "onAdvertisingEnabled() enable: $enable, status: $status")
          super.onAdvertisingEnabled(advertisingSet, enable, status)
        }
      }

  private val gattServerCallback =
      object : BluetoothGattServerCallback() {
        // A peer counts as connected only when the status is success and the new state is
        // connected. A failed status with a connected state matches neither branch and is ignored.
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
          BLog.d(
              TAG,
              "onConnectionStateChange() device: $device, status: $status, newState: $newState")

          val connectionFromStateChangeSuccess = status == BluetoothGatt.GATT_SUCCESS
          val newDeviceConnectedState = newState == BluetoothProfile.STATE_CONNECTED

          val isConnected = connectionFromStateChangeSuccess && newDeviceConnectedState
          val isDisconnected = (newState == BluetoothProfile.STATE_DISCONNECTED)

          if (isConnected) {
            PairingEvent(Event.ble_connection_detected).log()
            val deviceAddress = device.address
            // Recorded before cancelling so that the disconnect caused by cancelConnection can be
            // matched, and a pending stop can wait for it.
            pendingDisconnections.add(deviceAddress!!)

            // The connection only signals the device; it is dropped right away
            gattServer?.cancelConnection(device)

            val bleDevice = BleDevice(deviceAddress)

            // With RSSI readout on, the report is deferred: either onReadRemoteRssi or the timeout
            // job below reports the device, and the method returns before the immediate report.
            if (gk.bleRssiReadoutEnabled) {
              BLog.d(TAG, "Enabled RSSI readout for device: $deviceAddress, timeout: $rssiReadoutTimeout")
              PairingEvent(Event.ble_rssi_readout_enabled).log()

              // autoConnect is false, so this is a direct connection attempt whose outcome arrives
              // at gattClientCallback.
              val gatt = device.connectGatt(context, false, gattClientCallback)

              // Reports the device without RSSI if no readout arrives in time
              val timeoutJob = CoroutineScope(Dispatchers.IO).launch {
                delay(rssiReadoutTimeout)
                // Removing the entry first means the later disconnect path has no job left to
                // cancel.
                rssiReadoutTimeoutJobs.remove(deviceAddress)

                BLog.w(TAG, "RSSI readout timed out for device: $deviceAddress")
                PairingEvent(Event.ble_rssi_readout_timeout).log()
                gatt.disconnect()
                gatt.close()

                discoveryCallback?.onDeviceUpdated(bleDevice)
              }
              // Stored under the address so that onReadRemoteRssi and stopDiscovery can find and
              // cancel it.
              rssiReadoutTimeoutJobs[deviceAddress] = timeoutJob

              return
            }
            // Without RSSI readout, the peer is reported at once using the single-argument
            // BleDevice.
            discoveryCallback?.onDeviceUpdated(bleDevice)
          } else if (isDisconnected) {
            BLog.d(TAG, "onConnectionStateChange() device disconnected: $device")
            PairingEvent(Event.ble_disconnection_detected).log()

            val deviceAddress = device.address
            // When a stop is waiting and this was the last pending address, the waiting stop is
            // released and the flag is cleared, e.g. two pending peers need two disconnects.
            pendingDisconnections.remove(deviceAddress)
            if (stopRequested && pendingDisconnections.isEmpty()) {
              disconnectCompletable?.complete(Unit)
              stopRequested = false
            }
          }
        }
      }

  /**
   * Both permissions are required. A missing manager, missing adapter or disabled adapter is only
   * logged, and the result depends solely on whether an LE advertiser was obtained.
   */
  private fun initBluetooth(): Boolean {
    val requiredPermissions =
        listOf(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
    val allPermissionsGranted = PermissionUtils.checkPermissionsGranted(context, requiredPermissions)
    if (!allPermissionsGranted) {
      BLog.w(TAG, "Bluetooth permissions not granted")

      PairingEvent(Event.ble_permissions_not_granted).log()

      return false
    }

    bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?

    if (bluetoothManager == null) {
      PairingEvent(Event.ble_service_not_available).log()
      BLog.w(TAG, "Bluetooth Manager is null")
    }

    val bluetoothAdapter = bluetoothManager?.adapter

    if (bluetoothAdapter == null) {
      PairingEvent(Event.ble_adapter_not_available).log()
      BLog.w(TAG, "Bluetooth Adapter is null")
    }

    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
      PairingEvent(Event.ble_not_enabled).log()
      BLog.w(TAG, "Bluetooth is not enabled")
    }

    advertiser = bluetoothAdapter?.bluetoothLeAdvertiser
    if (advertiser == null) {
      PairingEvent(Event.ble_advertiser_not_available).log()
      BLog.e(TAG, "Bluetooth LE Advertiser is null")
    }

    val bleInitialized = advertiser != null

    PairingEvent(Event.ble_service_initialized).log(message = "initialized: $bleInitialized")

    BLog.i(TAG, "initBluetooth() BLE initialized: $bleInitialized")
    return bleInitialized
  }

  /**
   * Returns true when discovery is already running, after only replacing the callback. Otherwise
   * it initializes Bluetooth, starts advertising and waits for the start callback.
   */
  override suspend fun startDiscovery(
      callback: IDiscoveryResultCallback<BleDevice>
  ): Boolean {
    discoveryMutex.withLock {
      BLog.i(TAG, "startDiscovery(), defined timeout: $bleOperationTimeout")

      if (isRunning) {
        discoveryCallback = callback
        return true
      }

      // A stopRequested flag still set by an earlier stop is cleared, and any waiter is released.
      // If advertising is still marked active, it is reused without initializing again.
      if (stopRequested) {
        BLog.i(TAG, "startDiscovery() cancelling pending stop operation")
        stopRequested = false

        disconnectCompletable?.complete(Unit)

        if (isAdvertising) {
          isRunning = true
          discoveryCallback = callback
          BLog.i(TAG, "startDiscovery() completed - reusing existing advertising")
          return true
        }
      }

      if (!initBluetooth()) {
        BLog.w(TAG, "Bluetooth Discovery Service could not be initialized")
        return false
      }

      discoveryCallback = callback

      startCompletable = CompletableDeferred()
      PairingEvent(Event.ble_advertisement_starting).log()
      startAdvertisingService(PAIRING_GATT_SERVICE_UUID, advertiseCallback)

      // The result is null on timeout and false on a failed status, and both count as failure.
      val result = withTimeoutOrNull(bleOperationTimeout) { startCompletable?.await() }
      startCompletable = null

      val success = result == true
      if (success) {
        isRunning = true
        BLog.i(TAG, "startDiscovery() completed successfully")
      } else {
        BLog.w(TAG, "startDiscovery() failed or timed out")
        discoveryCallback = null

        // On failure, advertising that did start is torn down in full; otherwise only the GATT
        // server opened by startAdvertisingService is closed.
        if (isAdvertising) {
          stopAdvertisingService()
        } else {
          gattServer?.close()
          gattServer = null
        }
      }

      return success
    }
  }

  /**
   * Does nothing unless running. Otherwise it waits up to the timeout for pending disconnections,
   * then stops advertising even if that wait timed out.
   */
  override suspend fun stopDiscovery() {
    discoveryMutex.withLock {
      BLog.i(TAG, "stopDiscovery()")

      if (!isRunning) {
        return
      }

      PairingEvent(Event.ble_advertisement_stopping).log()

      if (pendingDisconnections.isNotEmpty()) {
        stopRequested = true
        BLog.i(
            TAG,
            "stopDiscovery() waiting for ${pendingDisconnections.size} pending disconnections")

        disconnectCompletable = CompletableDeferred()
        val result = withTimeoutOrNull(bleOperationTimeout) { disconnectCompletable?.await() }
        disconnectCompletable = null

        if (result == null) {
          BLog.w(TAG, "stopDiscovery() timed out waiting for pending disconnects")
        }
      }

      stopAdvertisingService()

      // Cancels outstanding RSSI timeouts so that none of them reports a device after the stop.
      rssiReadoutTimeoutJobs.values.forEach { it.cancel() }

      isRunning = false
      BLog.i(TAG, "stopDiscovery() completed successfully")
    }
  }

  /**
   * Returns at once if already advertising. The GATT server is opened before advertising starts so
   * that connections triggered by the advertisement reach gattServerCallback, and the result
   * arrives later at the given callback.
   */
  private fun startAdvertisingService(
      gattServiceUUID: ParcelUuid,
      callback: AdvertisingSetCallback
  ) {
    BLog.i(TAG, "startAdvertisingService()")

    if (isAdvertising) {
      return
    }

    gattServer = bluetoothManager?.openGattServer(context, gattServerCallback)

    // The primary service has no characteristics and serves only to expose the UUID.
    gattServer?.addService(
        BluetoothGattService(gattServiceUUID.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY))

    // Legacy, connectable and scannable, with a low interval and high transmit power; the
    // advertisement carries the service UUID but no device name or transmit power level.
    val advertisingSettings =
        AdvertisingSetParameters.Builder()
            .setLegacyMode(true)
            .setConnectable(true)
            .setScannable(true)
            .setInterval(AdvertisingSetParameters.INTERVAL_LOW)
            .setTxPowerLevel(AdvertisingSetParameters.TX_POWER_HIGH)
            .build()

    val advertisingData =
        AdvertiseData.Builder()
            .addServiceUuid(gattServiceUUID)
            .setIncludeDeviceName(false)
            .setIncludeTxPowerLevel(false)
            .build()

    advertiser?.startAdvertisingSet(
        advertisingSettings, advertisingData, null, null, null, callback)
  }

  /**
   * Returns at once if not advertising. Otherwise it waits up to the timeout for
   * onAdvertisingSetStopped, then clears every handle and the callback even if the wait timed out.
   */
  private suspend fun stopAdvertisingService() {
    BLog.i(TAG, "stopAdvertisingService()")

    if (!isAdvertising) {
      return
    }

    stopCompletable = CompletableDeferred()
    advertiser?.stopAdvertisingSet(advertiseCallback)

    val result = withTimeoutOrNull(bleOperationTimeout) { stopCompletable?.await() }
    if (result == null) {
      BLog.w(TAG, "stopDiscovery() timed out waiting for advertisement to stop")
    }
    stopCompletable = null

    advertiser = null
    gattServer?.clearServices()
    gattServer?.close()
    gattServer = null
    discoveryCallback = null
    bluetoothManager = null
    isAdvertising = false
  }

  companion object {
    private const val TAG = "BluetoothDiscoveryService"
    /**
     * The same UUID is used both for the GATT service and in the advertisement data.
     */
    private val PAIRING_GATT_SERVICE_UUID =
        ParcelUuid.fromString("81cb62b5-1971-4ae3-ac2e-27083d3ddcc6")
  }
}
