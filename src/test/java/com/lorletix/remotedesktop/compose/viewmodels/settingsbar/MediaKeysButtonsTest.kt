/*
 * Checks that the settings bar's seven media buttons send their keys through UsbMediaKeysManager
 * only when the DP-in provider flag is on and the package manager reports the live TV feature. The
 * flag is passed as a system property, and the device-config client is restarted to read it.
 * tearDown clears the property and restarts the client again, so later tests see no flag. Button
 * view models come from a private ViewModelStore that is cleared after each test, and sent keys
 * are read back from the manager's sentKeys list.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.deviceconfigclient.restartDeviceConfigClient
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel
import com.meta.common.appcontext.AppContext
import horizonos.media.UsbMediaKeysManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings bar's media buttons for a DP-in (TV input) stream, as the view builds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaKeysButtonsTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val store = ViewModelStore()

  @After
  fun tearDown() {
    store.clear()
    System.clearProperty(DeviceConfigService.PROPERTY)
    restartDeviceConfigClient()
  }


  /**
   * Within one store, ViewModelProvider returns the same instance for a type, so each button type
   * is built once and all share the one DPINViewModel.
   */
  private fun <T : ViewModel> build(type: Class<T>, factory: ViewModelProvider.Factory): T =
      ViewModelProvider(store, factory)[type]

  @Test
  fun mediaButtonsSendTheirKeysToTheDpInDeviceOnlyOnAHeadsetWithTvInput() {
    System.setProperty(
        DeviceConfigService.PROPERTY, "oculus_remote_desktop:enable_dpin_service_provider=true")
    // Needed after setting the property, so the client picks up the newly served flag.
    restartDeviceConfigClient()
    AppContext.set(app)
    val sent = app.getSystemService(UsbMediaKeysManager::class.java)!!

    // without the TV input feature the buttons send nothing
    MediaPlayButtonViewModel(DPINViewModel()).onClick(app)
    // This click comes before the live TV feature is set, with a DPINViewModel built outside the
    // store, and the manager records nothing.
    assertEquals(emptyList<Int>(), sent.sentKeys)

    shadowOf(app.packageManager).setSystemFeature("android.software.live_tv", true)
    val dpIn = build(DPINViewModel::class.java, DPINViewModel.getFactory())
    val buttons =
        listOf(
            build(MediaPlayButtonViewModel::class.java, MediaPlayButtonViewModel.getFactory(dpIn)),
            build(MediaPauseButtonViewModel::class.java, MediaPauseButtonViewModel.getFactory(dpIn)),
            build(MediaStopButtonViewModel::class.java, MediaStopButtonViewModel.getFactory(dpIn)),
            build(MediaNextButtonViewModel::class.java, MediaNextButtonViewModel.getFactory(dpIn)),
            build(
                MediaPreviousButtonViewModel::class.java,
                MediaPreviousButtonViewModel.getFactory(dpIn)),
            build(
                MediaVolumeUpButtonViewModel::class.java,
                MediaVolumeUpButtonViewModel.getFactory(dpIn)),
            build(
                MediaVolumeDownButtonViewModel::class.java,
                MediaVolumeDownButtonViewModel.getFactory(dpIn)))
    // shown only while a DP-in device streams
    buttons.forEach { assertFalse(it.isVisible.value) }

    // Clicks every button in list order; onClick is nullable, and the !! fails the test if a
    // button has none.
    buttons.forEach { it.onClick!!(app) }
    // One key per button in the list's order, from play's 2 to volume down's 1, even though no
    // button is visible.
    assertEquals(listOf(2, 3, 4, 5, 6, 0, 1), sent.sentKeys)
  }
}
