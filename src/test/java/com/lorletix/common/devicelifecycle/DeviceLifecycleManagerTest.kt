package com.lorletix.common.devicelifecycle

import android.app.Application
import android.content.Intent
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
  fun screenBroadcastsReachObserversOnlyWhileRegistered() {
    val app = RuntimeEnvironment.getApplication()
    AppContext.set(app)
    val events = mutableListOf<String>()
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

    manager.register(observer)
    app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
    app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
    shadowOf(android.os.Looper.getMainLooper()).idle()
    manager.unregister(observer)
    app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
    shadowOf(android.os.Looper.getMainLooper()).idle()

    assertEquals(listOf("screen=false", "mounted=false", "present"), events)
  }
}
