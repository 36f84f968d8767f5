package com.lorletix.mrds.msft.discovery

import android.Manifest
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.lorletix.mrds.MrdsTestRunner
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothManager

/**
 * Nearby unpaired PC over BLE (job 3): an outside caller asks DiscoveryRequestService for a scan;
 * the headset advertises the pairing GATT service and a PC that connects to it is reported.
 */
@RunWith(MrdsTestRunner::class)
@Config(shadows = [NearbyPcDiscoveryTest.GattServers::class])
class NearbyPcDiscoveryTest {
  /** Robolectric's Bluetooth manager, remembering the GATT servers the program opens. */
  @Implements(BluetoothManager::class)
  class GattServers : ShadowBluetoothManager() {
    @Implementation
    override fun openGattServer(
        context: Context,
        callback: BluetoothGattServerCallback,
        transport: Int,
    ): BluetoothGattServer = super.openGattServer(context, callback, transport).also { opened += it }

    companion object {
      val opened = mutableListOf<BluetoothGattServer>()
    }
  }

  private val app = RuntimeEnvironment.getApplication()
  private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
  private val advertiser
    get() = shadowOf(adapter.bluetoothLeAdvertiser)

  private class Caller(val id: String) {
    val found = mutableListOf<String?>()
    val receiver =
        object : ResultReceiver(Handler(Looper.getMainLooper())) {
          override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            if (resultCode == 1) found += resultData.getString("device_address")
          }
        }
  }

  @Before
  fun setUp() {
    GattServers.opened.clear()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
    shadowOf(adapter).setEnabled(true)
  }

  private fun send(intent: Intent) {
    Robolectric.buildService(DiscoveryRequestService::class.java, intent).create().startCommand(0, 1)
    shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
  }

  private fun start(caller: Caller) =
      send(
          Intent("com.lorletix.mrds.START_DISCOVERY")
              .putExtra("result_receiver", caller.receiver)
              .putExtra("caller_id", caller.id)
              .putExtra("caller_binder", Binder()))

  private fun stop(caller: Caller) =
      send(Intent("com.lorletix.mrds.STOP_DISCOVERY").putExtra("caller_id", caller.id))

  private fun pcConnects(address: String) {
    val device = adapter.getRemoteDevice(address)
    shadowOf(GattServers.opened.last()).notifyConnection(device)
    shadowOf(Looper.getMainLooper()).idle()
    // the connection only tells that the PC is there: it is dropped at once
    assertTrue(shadowOf(GattServers.opened.last()).isConnectionCancelled(device))
    shadowOf(GattServers.opened.last()).notifyDisconnection(device) // as the host reports the drop
  }

  /** One test: the discovery manager is one per process, as the program has it. */
  @Test
  fun aPcConnectingToTheAdvertisedServiceIsReportedWhileAnyCallerWantsTheScan() {
    // without the permission the scan does not start; the next caller starts it once it is given
    val early = Caller("early")
    shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
    start(early)
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
    val first = Caller("store")
    start(first)
    assertEquals(1, advertiser.advertisingSetRequestCount)
    stop(early)
    val service = GattServers.opened.single().services.single()
    assertEquals("81cb62b5-1971-4ae3-ac2e-27083d3ddcc6", service.uuid.toString())
    pcConnects("00:11:22:33:44:55")
    assertEquals(listOf("00:11:22:33:44:55"), first.found)

    // a second caller shares the advertisement; the scan runs until the last caller stops it
    val second = Caller("panel")
    start(second)
    assertEquals(1, advertiser.advertisingSetRequestCount)
    stop(first)
    assertEquals(1, advertiser.advertisingSetRequestCount)
    pcConnects("00:11:22:33:44:66")
    assertEquals(listOf("00:11:22:33:44:55"), first.found)
    assertEquals(listOf("00:11:22:33:44:66"), second.found)

    stop(second)
    assertEquals(0, advertiser.advertisingSetRequestCount)
    assertTrue(shadowOf(GattServers.opened.single()).isClosed)
  }
}
