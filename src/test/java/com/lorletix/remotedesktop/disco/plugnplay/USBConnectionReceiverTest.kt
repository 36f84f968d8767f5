package com.lorletix.remotedesktop.disco.plugnplay

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.PowerManager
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
  /** The headset's screen, on only while it is worn */
  private val screen = shadowOf(app.getSystemService(PowerManager::class.java))

  @Before
  fun setUp() {
    AppContext.set(app)
    PanelConfig.serve(
        "oculus_remote_desktop:disco_plugnplay_enabled=true",
        "oculus_remote_desktop:usb_transport_enabled=true")
    // the service that reaches computers over USB
    shadowOf(app.packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.lorletix.highwindservice" })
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
   * A USB event opens a window searching for the Mac only on a mounted headset (its screen on);
   * with no USB Mac answering (a Mac on the network and a PC on USB here) the search ends after
   * 7 s, DP-in being off.
   */
  @Test
  fun aMountedHeadsetSearchesForSevenSecondsAndPicksNoOtherComputer() {
    System.setProperty(
        RemoteComputers.PROPERTY,
        "name=Lan Mac; platform=Mac; address=lan-mac; medium=Lan; paired=true|" +
            "name=Usb PC; platform=Windows; address=usb-pc; medium=Usb; paired=true")
    screen.turnScreenOn(false)
    usbState(connected = true)
    assertFalse("not mounted", interactor.isDiscovering.value)
    assertEquals(emptyList<Intent>(), startedActivities())

    screen.turnScreenOn(true)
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

  /**
   * From a closed panel on a worn headset: the panel opens, finds the one USB Mac and streams it.
   * In a sandbox of its own, so that the panel is started afresh.
   */
  @Test
  @Config(
      instrumentedPackages =
          [PanelConfig.SANDBOX, "com.lorletix.remotedesktop.disco.plugnplay.USBConnectionReceiver"])
  fun aClosedPanelOpensAndStreamsTheOneUsbMac() {
    System.setProperty(
        RemoteComputers.PROPERTY, "name=Mac Solo; platform=Mac; address=mac-solo; medium=Usb; paired=true")
    usbState(connected = true)
    awaitMain("the Mac streamed", 12_000) { startedActivities().size == 2 }
    val (panel, stream) = started
    assertEquals("RDPA_DISCO_PLUG_N_PLAY_STREAMING", panel.getStringExtra("source"))
    assertEquals(null, panel.getStringExtra("computerId"))
    assertEquals("RDPA_DISCO_PLUG_N_PLAY_STREAMING", stream.getStringExtra("source"))
    assertEquals(RemoteComputers.find("Mac Solo").id, stream.getStringExtra("computerId"))
    assertFalse(interactor.isDiscovering.value)
  }
}
