/*
 * Starts each of the service app's manifest entries under MrdsTestRunner. It checks the
 * Application class, then creates MrdsService and checks its foreground notification, its restart
 * mode and its feature-availability binder. Last it sets up ConnectActivity and idles the main
 * looper until the activity's window is attached.
 */
package com.lorletix.mrds

import android.app.Service
import android.content.Intent
import android.os.Looper
import com.lorletix.mrds.msft.connectactivity.ConnectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The service app starts from its own manifest: its Application, its service, its connect prompt. */
@RunWith(MrdsTestRunner::class)
class MrdsStartTest {
  @Test
  fun applicationServiceAndConnectPromptStartFromTheManifest() {
    assertTrue(RuntimeEnvironment.getApplication() is MrdsApplication)

    val service = Robolectric.buildService(MrdsService::class.java).create().get()
    // create() alone must put the service in the foreground, with notification id 50013.
    assertEquals(50013, shadowOf(service).lastForegroundNotificationId)
    // Even with a null intent, the service asks to be restarted.
    assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
    // The panel's feature-availability bind is answered by the service's own stub.
    val availability =
        IFeatureAvailabilityService.Stub.asInterface(
            service.onBind(Intent("com.lorletix.mrds.action.FEATURE_AVAILABILITY_ACTION")))
    // Both calls on the binder the service returns must report the feature available.
    assertTrue(availability.isFeatureAvailable && availability.ensureFeatureAvailable())

    val prompt = Robolectric.buildActivity(ConnectActivity::class.java).setup().get()
    // Idling runs the main-thread work still pending from setup, so the decor view is attached
    // before the check.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(prompt.window.decorView.isAttachedToWindow)
  }
}
