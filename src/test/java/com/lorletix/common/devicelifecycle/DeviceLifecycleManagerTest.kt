/*
 * Tests that DeviceLifecycleManagerDI tells an observer the screen and mounted state as soon as it
 * registers, then on later changes and broadcasts, and stops after unregister. AppContext must be
 * set before the manager is made. The recording observer logs screen, mounted and user-present
 * events in order and ignores the network ones. The main looper is idled to deliver the queued
 * broadcasts, and the expected list shows both what arrives and in what order.
 */
package com.lorletix.common.devicelifecycle

import android.app.Application
import android.content.Intent
import android.os.PowerManager
import com.lorletix.common.devicelifecycle.di.DeviceLifecycleManagerDI
import com.meta.common.appcontext.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceLifecycleManagerTest {

  @Test
  fun theScreenStateReachesObserversAtRegistrationThenOnBroadcastsWhileRegistered() {
    val app = RuntimeEnvironment.getApplication()
    // Set before the manager is constructed, so the manager reaches the application through
    // AppContext.
    AppContext.set(app)
    val power = shadowOf(app.getSystemService(PowerManager::class.java))
    val events = mutableListOf<String>()
    // Records events as strings in arrival order, so one list comparison checks both content and
    // order.
    val observer =
        object : DeviceLifecycleObserver {
          override fun getName() = "test"

          override fun onScreenStateChange(isScreenOn: Boolean) {
            events += "screen=$isScreenOn"
          }

          override fun onDeviceMountedStateChange(isMounted: Boolean) {
            events += "mounted=$isMounted"
          }

          override fun onNetworkAvailabilityChange(isAvailable: Boolean) {}

          override fun onNetworkBlockedStateChange(isBlocked: Boolean) {}

          override fun onUserPresent() {
            events += "present"
          }
        }
    val manager = DeviceLifecycleManagerDI()

    // the headset lies unworn (screen off) when the observer registers: told at once
    power.turnScreenOn(false)
    // The first two expected events, screen=false and mounted=false, come from registration alone.
    manager.register(observer)
    // Expected to produce screen=true and mounted=true, in that order, once the looper runs.
    power.turnScreenOn(true)
    app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
    shadowOf(android.os.Looper.getMainLooper()).idle()
    // After this call, the screen-off change below must add nothing to events.
    manager.unregister(observer)
    power.turnScreenOn(false)
    shadowOf(android.os.Looper.getMainLooper()).idle()

    assertEquals(
        listOf("screen=false", "mounted=false", "screen=true", "mounted=true", "present"), events)
  }
}
