package com.lorletix.remotedesktop.disco.plugnplay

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

/** USB plug-and-play (J31): plugging the headset in opens a window that looks for the Mac. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [PanelConfig.SANDBOX])
class USBConnectionReceiverTest {
  private val app = RuntimeEnvironment.getApplication()
  private val interactor: PlugnPlayInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_disco_plugnplay_interactor_PlugnPlayInteractor_ULSEP_BINDING_ID)
  private val deviceLifecycle: DeviceLifecycleRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)
  private val started = mutableListOf<Intent>()
  private val systemPreferences = app.getSystemService(PreferencesManager::class.java)!!

  @Before
  fun setUp() {
    AppContext.set(app)
    PanelConfig.serve("oculus_remote_desktop:disco_plugnplay_enabled=true")
    // The user's system setting for plug-and-play streaming
    systemPreferences.setBoolean("remote_desktop_plug_and_play_enabled", true)
  }

  @After
  fun tearDown() {
    usbState(connected = false)
    deviceLifecycle.onDeviceMountedStateChange(false)
    systemPreferences.reset("remote_desktop_plug_and_play_enabled")
    PanelConfig.clear()
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  private fun usbState(connected: Boolean) {
    app.sendBroadcast(
        Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", connected))
    idleMain()
  }

  private fun startedActivities(): List<Intent> {
    while (true) started += shadowOf(app).nextStartedActivity ?: break
    return started
  }

  /**
   * A USB event opens a window searching for the Mac only on a mounted headset; with no single
   * USB Mac answering (two here) the search ends after 7 s, DP-in being off.
   */
  @Test
  fun aMountedHeadsetSearchesForSevenSecondsAndPicksNoneOfTwoMacs() {
    System.setProperty(
        RemoteComputers.PROPERTY,
        "name=Mac One; platform=Mac; address=mac-one; medium=Usb; paired=true|" +
            "name=Mac Two; platform=Mac; address=mac-two; medium=Usb; paired=true")
    usbState(connected = true)
    assertFalse("not mounted", interactor.isDiscovering.value)
    assertEquals(emptyList<Intent>(), startedActivities())

    deviceLifecycle.onDeviceMountedStateChange(true)
    usbState(connected = true)
    assertTrue(interactor.isDiscovering.value)
    awaitMain("discovery timeout", 12_000) { !interactor.isDiscovering.value }
    val window = startedActivities().single()
    assertEquals("RDPA_DISCO_PLUG_N_PLAY_STREAMING", window.getStringExtra("source"))
    assertEquals(null, window.getStringExtra("computerId"))

    // Once the search is over, a new connect event searches again; unplugging stops it.
    usbState(connected = true)
    assertTrue(interactor.isDiscovering.value)
    usbState(connected = false)
    assertFalse(interactor.isDiscovering.value)

  }
}
