package com.lorletix.remotedesktop.utils.gk

import android.app.Application
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.deviceconfigclient.serveDeviceConfig
import com.meta.common.appcontext.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GateKeepersTest {
  @After
  fun tearDown() {
    System.clearProperty(DeviceConfigService.PROPERTY)
  }

  @Test
  fun providerFlagsComeFromDeviceConfigAndKeepTheirFirstValueUntilRestart() {
    serveDeviceConfig(
        "oculus_remote_desktop:java_only_msft_service_provider=true," +
            "oculus_remote_desktop:whitelist_errors_for_connection_retry_msft=-3002")
    AppContext.set(RuntimeEnvironment.getApplication())
    val gateKeepers = GateKeepers()

    // An unset flag reads false, so the C++ MQRD provider is the default path.
    assertFalse(gateKeepers.isJavaMrdsServiceProviderEnabled)
    assertTrue(gateKeepers.isJavaMsftServiceProviderEnabled)
    assertEquals("-3002", gateKeepers.retryWhitelistMsft)

    // GateKeepers' callback does not ask for changes now: what was read stays until the next
    // start, so the provider choice cannot flip under a running service.
    DeviceConfigService.set("oculus_remote_desktop:java_only_msft_service_provider", "false")
    DeviceConfigService.set("oculus_remote_desktop:java_only_mqrd_service_provider", "true")
    assertTrue(gateKeepers.isJavaMsftServiceProviderEnabled)
    assertFalse(gateKeepers.isJavaMrdsServiceProviderEnabled)
  }
}
