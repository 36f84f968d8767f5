/*
 * Tests ChangeSafetyTestLogging's two timed steps. The flags are read 15 seconds after schedule,
 * and the event is logged only after the configured delay has also passed. serveDeviceConfig sets
 * the served values and restarts the client, so the values are read fresh. The logger's event list
 * is shared across tests, so only entries added after the before count are compared. tearDown
 * clears the property.
 */
package com.lorletix.deviceconfigclient

import android.app.Application
import android.os.Looper
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.deviceconfigclient.shared.logging.DeviceConfigTelemetryLogger
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangeSafetyTestLoggingTest {
  /**
   * The served values live in a system property, which would otherwise carry into later tests.
   */
  @After
  fun clear() {
    System.clearProperty(DeviceConfigService.PROPERTY)
  }

  /**
   * 15 s after scheduling, the flags are read; the sessiony event (flag and positive rate) is
   * logged after its own delay, the sessionless one not at all while its flag is off.
   */
  @Test
  fun logsSessionyEventAfterBothDelays() {
    // The sessiony flag is on with rate 0.5 and a delay of 2000 ms, while the sessionless flag is
    // off. So at most one event can appear.
    serveDeviceConfig(
        "oculus_shared_deviceconfig:should_log_change_safety_test_event_v2=true," +
            "oculus_shared_deviceconfig:change_safety_test_event_log_rate_v2=0.5," +
            "oculus_shared_deviceconfig:change_safety_test_event_log_delay_millis_v2=2000," +
            "oculus_shared_deviceconfig_sessionless:should_log_change_safety_test_event_v2=false")
    val app = RuntimeEnvironment.getApplication()
    val looper = shadowOf(Looper.getMainLooper())
    // Counts events logged earlier in the process, so the assertions look only at this test's
    // events.
    val before = DeviceConfigTelemetryLogger.loggedEvents().size

    ChangeSafetyTestLogging.schedule(app, DeviceConfigClient.AsyncWorkManager(Looper.getMainLooper()), DeviceConfigClient(app))
    // 16000 ms is past the 15000 ms read but short of 15000 + 2000 = 17000, so nothing is logged
    // yet.
    looper.idleFor(Duration.ofMillis(16_000))
    assertEquals(before, DeviceConfigTelemetryLogger.loggedEvents().size)
    // Now 18000 ms have passed, beyond 17000, so the delayed sessiony event must have been logged.
    looper.idleFor(Duration.ofMillis(2_000))
    // Exactly one event is expected. It lists the flag and the rate, and the sessionless flag adds
    // nothing.
    assertEquals(
        listOf(
            "change_safety_test low_latency=false [oculus_shared_deviceconfig:should_log_change_safety_test_event_v2, " +
                "oculus_shared_deviceconfig:change_safety_test_event_log_rate_v2=0.5]"),
        DeviceConfigTelemetryLogger.loggedEvents().drop(before))
  }
}
