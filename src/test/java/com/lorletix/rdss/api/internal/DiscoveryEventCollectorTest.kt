/*
 * Feeds discovery events straight into a DiscoveryEventCollector and reads the resulting computer
 * list from an MrdsSDK whose service never binds. The list keeps a single entry for each computer
 * however many times it is reported available. A plugged device is listed ahead of pc1. A computer
 * reported unavailable stays in the list, and a device is removed only when it is unplugged.
 */
package com.lorletix.rdss.api.internal

import android.app.Application
import com.lorletix.rdss.ComputerInfo
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.IService
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.model.rdssresult.RdssResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscoveryEventCollectorTest {
  private fun info(id: String) =
      ComputerInfo(id, id, "mqrd", id, "Windows", 0, "11", "1", "1", "Rtc", "Lan", false, false)

  @Test
  fun eachComputerIsListedOnceUntilItsDeviceIsUnplugged() = runBlocking {
    // bind always returns null, leaving the SDK without a service connection for the whole test.
    val unbound =
        object : IService {
          override suspend fun bind(
              options: IService.BindOptions,
              errorHandler: (RdssResult, String, Long) -> Unit
          ): IServiceConnection? = null
        }
    val sdk = MrdsSDK(RuntimeEnvironment.getApplication(), unbound, { _, _, _ -> }, Dispatchers.Unconfined)
    val collector = DiscoveryEventCollector(sdk) {}
    collector.emit(DiscoveryEvent.ComputerAvailable(info("pc1")))
    // A duplicate ComputerAvailable for pc1 must not add a second entry.
    collector.emit(DiscoveryEvent.ComputerAvailable(info("pc1")))
    collector.emit(DiscoveryEvent.DevicePlugged(info("usb")))
    // ComputerUnavailable does not remove pc1; it is still listed in the assertion below.
    collector.emit(DiscoveryEvent.ComputerUnavailable(info("pc1")))
    assertEquals(listOf("usb", "pc1"), sdk.detectedComputers.map { it.serverUri })
    collector.emit(DiscoveryEvent.DeviceUnplugged(info("usb")))
    assertEquals(listOf("pc1"), sdk.detectedComputers.map { it.serverUri })
  }
}
