package com.lorletix.remotedesktop.dpin

import android.app.Application
import android.content.Intent
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.disco.plugnplay.interactor.PlugnPlayInteractor
import com.lorletix.remotedesktop.testing.PanelConfig
import com.lorletix.remotedesktop.testing.awaitMain
import com.lorletix.remotedesktop.testing.idleMain
import com.meta.common.appcontext.AppContext
import horizonos.os.preferences.PreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * DP-in streaming (J30) and the plug-and-play fallback to it (J31). A sandbox of its own: the
 * DP-in flag is read once per process, here first with the flag on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [DpInUtilsTest.SANDBOX])
class DpInUtilsTest {
  companion object {
    /**
     * Named in the class's Config as its instrumented package, which gives this class its own
     * sandbox.
     */
    const val SANDBOX = "com.lorletix.remotedesktop.testing.dpin"
  }

  private val app = RuntimeEnvironment.getApplication()

  @Before
  fun setUp() {
    AppContext.set(app)
    PanelConfig.serve("oculus_remote_desktop:enable_dpin_service_provider=true")
  }

  @After
  fun tearDown() {
    PanelConfig.clear()
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  @Test
  fun dpInNeedsTheTvInputFeatureAndThisSystemCannotSwitchItsUsbPortToIt() {
    // With the flag served, the live TV feature alone decides isDpInEnabledAndSupported.
    shadowOf(app.packageManager).setSystemFeature("android.software.live_tv", false)
    assertFalse(DpInUtils.isDpInEnabledAndSupported(app))
    shadowOf(app.packageManager).setSystemFeature("android.software.live_tv", true)
    assertTrue(DpInUtils.isDpInEnabledAndSupported(app))
    // The framework here has no DisplayPort-in USB function: the switch reports failure.
    assertFalse(DpInUtils.activateDisplayPortIn(app))
  }

  @Test
  fun withoutAUsbMacPlugAndPlayWaitsForDisplayPortAndIgnoresUsbEventsMeanwhile() {
    shadowOf(app.packageManager).setSystemFeature("android.software.live_tv", true)
    System.setProperty(
        RemoteComputers.PROPERTY, "name=Desk PC; platform=Windows; address=desk-pc; paired=true")
    val preferences = app.getSystemService(PreferencesManager::class.java)!!
    // The user's plug-and-play setting is on, but only the DP-in config flag is served.
    preferences.setBoolean("remote_desktop_plug_and_play_enabled", true)
    val deviceLifecycle: DeviceLifecycleRepository =
        ApplicationScope.get<DeviceLifecycleRepository>(
                UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)
            .get()
    val interactor: PlugnPlayInteractor =
        ApplicationScope.get<PlugnPlayInteractor>(
                UL.id._UL__ULSEP_com_lorletix_remotedesktop_disco_plugnplay_interactor_PlugnPlayInteractor_ULSEP_BINDING_ID)
            .get()
    // Marks the headset as mounted before any USB event is sent; the test resets it at its end.
    deviceLifecycle.onDeviceMountedStateChange(true)
    // Sends the USB_STATE broadcast and idles the main looper, so the receiver has run before the
    // next check.
    fun usbState(connected: Boolean) {
      app.sendBroadcast(
          Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", connected))
      idleMain()
    }

    // DP-in alone (plug-and-play flag off) lets the USB event through.
    usbState(connected = true)
    assertTrue(interactor.isDiscovering.value)
    // No USB Mac within 7 s: the search goes on for a DisplayPort source.
    Thread.sleep(8_000)
    idleMain()
    assertTrue(interactor.isDiscovering.value)
    // Meanwhile USB events, even unplugging, are ignored.
    usbState(connected = false)
    assertTrue(interactor.isDiscovering.value)
    // The DisplayPort wait then ends on its own within 10 s.
    awaitMain("DP-in wait over", 10_000) { !interactor.isDiscovering.value }
    // Drains every started activity; generateSequence stops at the first null.
    val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
    // Exactly one window is opened, and it names no computer.
    assertEquals(listOf<String?>(null), started.map { it.getStringExtra("computerId") })

    // The preference and the mount state are reset here, since tearDown does not reset them.
    preferences.reset("remote_desktop_plug_and_play_enabled")
    deviceLifecycle.onDeviceMountedStateChange(false)
  }
}
